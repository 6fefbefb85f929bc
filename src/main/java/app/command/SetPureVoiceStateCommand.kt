/*
 * Defines the setPureVoiceState payload, carrying a PureVoiceState as its params.
 */
package app.command

import app.audio.PureVoiceState
import callbacks.WsPayload

class SetPureVoiceStateCommand(params: PureVoiceState) : WsPayload<PureVoiceState>("setPureVoiceState", params = params)
