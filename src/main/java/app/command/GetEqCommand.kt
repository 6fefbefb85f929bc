/*
 * Defines a payload for the "getEQ" command, which takes no params.
 */
package app.command

import callbacks.WsPayload

class GetEqCommand : WsPayload<Unit>(
  command = "getEQ",
)
