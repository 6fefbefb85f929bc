package command

import app.command.GetVoiceRequestEndToneCommand
import app.command.VoiceRequestEndToneParams
import callbacks.ControlMessage

/** Asks the speaker for the end tone of the given voice assistant source. */
class GetVoiceRequestEndToneRequest(source: String) :
    ControlMessage<VoiceRequestEndToneParams>(GetVoiceRequestEndToneCommand(VoiceRequestEndToneParams(source)))
