/*
 * Wraps a SetUniLightConfigCommand built from UniLightConfigParams in a ControlMessage.
 */
package app.command

import app.audio.UniLightConfigParams
import callbacks.ControlMessage

class SetCustomerIdFlow(params: UniLightConfigParams) : ControlMessage<UniLightConfigParams>(command = SetUniLightConfigCommand(params))
