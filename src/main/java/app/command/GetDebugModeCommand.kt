/*
 * Payload passing "getDebugMode" to WsPayload, with Unit as its parameter type.
 */
package app.command

import callbacks.WsPayload

class GetDebugModeCommand : WsPayload<Unit>("getDebugMode")
