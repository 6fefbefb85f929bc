package app.command

import callbacks.WsPayload
import com.google.gson.JsonElement

/**
 * 设置Cast组的请求类
 * 继承自WsPayload，用于设置Cast组的相关参数
 * 
 * @param params Cast组参数，包含组的相关设置信息
 */
class SetCastGroupRequest(
    params: JsonElement
) : WsPayload<JsonElement>(command = "setCastGroup", params = params)
