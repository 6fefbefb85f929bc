/*
 * Defines a payload for the "getLightInfo" command, which takes no params.
 */
package app.command

import callbacks.WsPayload

class GetLightInfoCommand : WsPayload<Unit>(
  command = "getLightInfo",
)
