/*
 * Builds a control message carrying a parameterless GetLightColorPickerCommand payload.
 */
package app.command

import callbacks.ControlMessage

class BatchQueryCommand : ControlMessage<Unit>(
  command = GetLightColorPickerCommand(),
)
