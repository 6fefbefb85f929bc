/*
 * Names the "resetLightPatternColor" command and carries the given ResetLightPatternColorParams as
 * params.
 */
package app.command

import callbacks.WsPayload

class ResetLightPatternColorCommand(params: ResetLightPatternColorParams) : WsPayload<ResetLightPatternColorParams>(
  command = "resetLightPatternColor",
  params = params,
)
