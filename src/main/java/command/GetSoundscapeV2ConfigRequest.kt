package command

import app.command.GetSoundscapeV2ConfigCommand
import callbacks.ControlMessage

/** Asks the speaker for its soundscape configuration. */
class GetSoundscapeV2ConfigRequest : ControlMessage<Unit>(GetSoundscapeV2ConfigCommand())
