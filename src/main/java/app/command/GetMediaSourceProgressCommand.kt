/*
 * Payload passing "getMediaSourceProgress" to WsPayload, with Unit as its parameter type.
 */
package app.command

import callbacks.WsPayload

class GetMediaSourceProgressCommand : WsPayload<Unit>("getMediaSourceProgress")
