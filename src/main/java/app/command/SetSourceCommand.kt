/*
 * Wraps a source string in VoiceRequestEndToneParams for a GetVoiceRequestEndToneCommand control
 * message.
 */
package app.command

import callbacks.ControlMessage

class SetSourceCommand(source: String) : ControlMessage<VoiceRequestEndToneParams>(
  command = GetVoiceRequestEndToneCommand(VoiceRequestEndToneParams(source)),
)
