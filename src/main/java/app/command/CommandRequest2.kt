/*
 * Wraps the given StopParams in a PlayStatusControlRequest, which a ControlMessage then carries.
 */
package app.command

import callbacks.ControlMessage

class CommandRequest2(params: StopParams) :
    ControlMessage<StopParams>(PlayStatusControlRequest(params = params))
