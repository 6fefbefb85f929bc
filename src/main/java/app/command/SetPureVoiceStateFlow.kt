/*
 * Wraps a SetPureVoiceStateCommand built from the given PureVoiceState in a ControlMessage.
 */
package app.command

import app.audio.PureVoiceState
import callbacks.ControlMessage

class SetPureVoiceStateFlow(params: PureVoiceState) : ControlMessage<PureVoiceState>(command = SetPureVoiceStateCommand(params))
