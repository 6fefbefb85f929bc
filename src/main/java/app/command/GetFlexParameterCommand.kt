/*
 * Payload passing "getFlexParameter" to WsPayload, with Unit as its parameter type.
 */
package app.command

import callbacks.WsPayload

class GetFlexParameterCommand : WsPayload<Unit>("getFlexParameter")
