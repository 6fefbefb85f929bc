/*
 * Wraps the given SeekParams in a PlayStatusControlCommand, which a ControlMessage then carries.
 */
package app.command

import callbacks.ControlMessage

class PlayStatusControlCommandRequest(params: SeekParams) :
    ControlMessage<SeekParams>(PlayStatusControlCommand(params))
