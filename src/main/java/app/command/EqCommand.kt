/*
 * Wraps the given EQSetting in a SetEqCommand payload inside a control message.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.EQSetting

class EqCommand(params: EQSetting) : ControlMessage<EQSetting>(
  command = SetEqCommand(params),
)
