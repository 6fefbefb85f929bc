/*
 * Payload passing "getAvsInfo" to WsPayload, with Unit as its parameter type.
 */
package app.command

import callbacks.WsPayload

class GetAvsInfoCommand : WsPayload<Unit>("getAvsInfo")
