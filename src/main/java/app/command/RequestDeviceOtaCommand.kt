/*
 * Parameterless requestDeviceOta payload, which RequestDeviceOtaFlow sends as a system message.
 */
package app.command

import callbacks.WsPayload

class RequestDeviceOtaCommand : WsPayload<Unit>(command = "requestDeviceOta")
