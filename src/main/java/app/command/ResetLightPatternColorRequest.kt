/*
 * Wraps a string id in ResetLightPatternColorParams for a ResetLightPatternColorCommand control
 * message.
 */
package app.command

import callbacks.ControlMessage

class ResetLightPatternColorRequest(id: String) : ControlMessage<ResetLightPatternColorParams>(
  command = ResetLightPatternColorCommand(ResetLightPatternColorParams(id)),
)
