/*
 * Payload passing "getUniLightConfig" to WsPayload, with Unit as its parameter type.
 */
package app.command

import callbacks.WsPayload

class GetUniLightConfigCommand : WsPayload<Unit>("getUniLightConfig")
