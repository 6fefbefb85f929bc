/*
 * Wraps the caller's GetDeviceStatusParams2 in getDeviceStatus as a control message.
 */
package app.command

import callbacks.ControlMessage

class GetDeviceStatusFlow(params: GetDeviceStatusParams2) :
    ControlMessage<GetDeviceStatusParams2>(
        GetDeviceStatusCommand(params)
    )
