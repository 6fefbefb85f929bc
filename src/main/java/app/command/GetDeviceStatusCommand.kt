/*
 * getDeviceStatus payload that carries the GetDeviceStatusParams2 it is given.
 */
package app.command

import callbacks.WsPayload

class GetDeviceStatusCommand(params: GetDeviceStatusParams2) : WsPayload<GetDeviceStatusParams2>(command = "getDeviceStatus", params = params)
