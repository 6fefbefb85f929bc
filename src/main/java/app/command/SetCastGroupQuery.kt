package app.command

import callbacks.ControlMessage
import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * 设置Cast组的查询类
 * 继承自ControlMessage，用于发送设置Cast组的命令
 * 
 * 该查询类封装了SetCastGroupRequest命令，用于设置Cast组的相关参数
 * 
 * @param payloadJson Cast组参数的JSON字符串，包含组的相关设置信息
 */
class SetCastGroupQuery(payloadJson: String) : ControlMessage<JsonElement>(
    SetCastGroupRequest(
        JsonParser.parseString(
            payloadJson
        )
    )
)
