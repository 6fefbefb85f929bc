/*
 * Defines a payload for the "getEQList" command, which takes no params.
 */
package app.command

import callbacks.WsPayload

class GetEqListCommand : WsPayload<Unit>(
  command = "getEQList",
)
