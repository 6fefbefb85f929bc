/*
 * Wraps an integer id in SetLightWandEffectParams for a SetLightWandEffectCommand control message.
 */
package app.command

import callbacks.ControlMessage

class ItemIdCommand(id: Int) : ControlMessage<SetLightWandEffectParams>(
  command = SetLightWandEffectCommand(SetLightWandEffectParams(id)),
)
