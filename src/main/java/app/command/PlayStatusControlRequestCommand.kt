/*
 * Wraps the given PlayParams in a PlayStatusControlRequest2, which a ControlMessage then carries.
 */
package app.command

import callbacks.ControlMessage

class PlayStatusControlRequestCommand(params: PlayParams) :
    ControlMessage<PlayParams>(PlayStatusControlRequest2(params = params))
