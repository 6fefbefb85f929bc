/*
 * Parameterless getPersonalListeningMode payload, which GetPersonalListeningModeFlow sends as a
 * control message.
 */
package app.command

import callbacks.WsPayload

class GetPersonalListeningModeCommand : WsPayload<Unit>(command = "getPersonalListeningMode")
