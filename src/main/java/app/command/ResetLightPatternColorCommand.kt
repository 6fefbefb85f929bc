package app.command

import callbacks.WsPayload

/**
 * Sends the ResetLightPatternColorParams as params under "resetLightPatternColor".
 */
class ResetLightPatternColorCommand(params: ResetLightPatternColorParams) : WsPayload<ResetLightPatternColorParams>(
  action = "resetLightPatternColor",
  params = params,
)
