/*
 * Payload passing "getDJPad" to WsPayload, with Unit as its parameter type.
 */
package app.command

import callbacks.WsPayload

class GetDJPadCommand : WsPayload<Unit>("getDJPad")
