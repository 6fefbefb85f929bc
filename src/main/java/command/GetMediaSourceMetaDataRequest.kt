package command

import callbacks.ControlMessage

/** Asks the speaker for the metadata of what it plays. */
class GetMediaSourceMetaDataRequest :
    ControlMessage<Unit>(app.command.GetMediaSourceMetaDataRequest())
