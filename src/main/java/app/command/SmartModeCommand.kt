/*
 * Wraps the given SetSmartModeRequest in a SetSmartModeCommand payload inside a control message.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.SetSmartModeRequest

class SmartModeCommand(req: SetSmartModeRequest) : ControlMessage<SetSmartModeRequest>(
  command = SetSmartModeCommand(req),
)
