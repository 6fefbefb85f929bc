/*
 * Builds a control message carrying a parameterless GetLightInfoCommand payload.
 */
package app.command

import callbacks.ControlMessage

class GetLightInfoQuery : ControlMessage<Unit>(
  command = GetLightInfoCommand(),
)
