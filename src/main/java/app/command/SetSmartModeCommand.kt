/*
 * Names the "setSmartMode" command and carries the given SetSmartModeRequest as its params.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.SetSmartModeRequest

class SetSmartModeCommand(params: SetSmartModeRequest) : WsPayload<SetSmartModeRequest>(
  command = "setSmartMode",
  params = params,
)
