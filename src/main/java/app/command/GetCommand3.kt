/*
 * Wraps a new GetMediaSourceMetaDataRequest in a Unit-typed ControlMessage and takes no arguments.
 */
package app.command

import callbacks.ControlMessage

class GetCommand3 : ControlMessage<Unit>(command = GetMediaSourceMetaDataRequest())
