/*
 * Wraps the given SmartBtnConfig in a SetSmartButtonConfigCommand payload inside a control
 * message.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.SmartBtnConfig

class SetSmartBtnConfigCommand(config: SmartBtnConfig) : ControlMessage<SmartBtnConfig>(
  command = SetSmartButtonConfigCommand(config),
)
