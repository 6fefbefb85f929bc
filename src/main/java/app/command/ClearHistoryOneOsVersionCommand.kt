/*
 * Payload passing "clearHistoryOneOsVersion" to WsPayload, with Unit as its parameter type.
 */
package app.command

import callbacks.WsPayload

class ClearHistoryOneOsVersionCommand : WsPayload<Unit>("clearHistoryOneOsVersion")
