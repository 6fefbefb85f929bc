/*
 * Payload passing "getUniLightSpec" to WsPayload, with Unit as its parameter type.
 */
package app.command

import callbacks.WsPayload

class GetUniLightSpecCommand : WsPayload<Unit>("getUniLightSpec")
