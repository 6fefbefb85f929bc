/*
 * Parameterless getDeviceProperty payload, which GetDevicePropertyFlow sends as a control message.
 */
package app.command

import callbacks.WsPayload

class GetDevicePropertyCommand : WsPayload<Unit>(command = "getDeviceProperty")
