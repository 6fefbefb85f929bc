/*
 * Wraps a SetGroupEqCommand built from the given EQSetting in a ControlMessage.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.EQSetting

class SetGroupEqFlow(params: EQSetting) : ControlMessage<EQSetting>(command = SetGroupEqCommand(params))
