/*
 * Payload passing "getRearSpeakerStatus" to WsPayload, with Unit as its parameter type.
 */
package app.command

import callbacks.WsPayload

class GetRearSpeakerStatusCommand : WsPayload<Unit>("getRearSpeakerStatus")
