/*
 * Names the "setEQ" command and carries the given EQSetting as params.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.EQSetting

class SetEqCommand(params: EQSetting) : WsPayload<EQSetting>(
  command = "setEQ",
  params = params,
)
