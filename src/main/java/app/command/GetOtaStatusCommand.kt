/*
 * Parameterless getOtaStatus payload, which GetOtaStatusFlow sends as a system message.
 */
package app.command

import callbacks.WsPayload

class GetOtaStatusCommand : WsPayload<Unit>(command = "getOtaStatus")
