/*
 * Names the "getProdSetting" command, with a string map as params that may be null.
 */
package app.command

import callbacks.WsPayload

class GetProdSettingCommand(params: Map<String, String>?) : WsPayload<Map<String, String>?>(
  command = "getProdSetting",
  params = params,
)
