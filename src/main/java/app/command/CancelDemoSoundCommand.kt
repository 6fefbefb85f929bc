/*
 * Payload passing "cancelDemoSound" to WsPayload, with Unit as its parameter type.
 */
package app.command

import callbacks.WsPayload

class CancelDemoSoundCommand : WsPayload<Unit>("cancelDemoSound")
