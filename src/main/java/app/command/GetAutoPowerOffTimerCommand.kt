/*
 * Payload passing "getAutoPowerOffTimer" to WsPayload, with Unit as its parameter type.
 */
package app.command

import callbacks.WsPayload

class GetAutoPowerOffTimerCommand : WsPayload<Unit>("getAutoPowerOffTimer")
