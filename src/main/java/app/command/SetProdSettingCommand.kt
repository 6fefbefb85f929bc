/*
 * Defines the setProdSetting payload, whose params is a string-keyed, string-valued
 * ProdSettingResponse.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.ProdSettingResponse

class SetProdSettingCommand(params: ProdSettingResponse<String, String>) : WsPayload<ProdSettingResponse<String, String>>("setProdSetting", params = params)
