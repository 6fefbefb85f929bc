package app.command

import callbacks.WsPayload
import com.google.gson.JsonObject

/**
 * 命令与载荷生成器
 * @param command 命令字符串
 * @param payload 载荷（可空）
 */
class CommandPayloadRequest(command: String, payload: JsonObject?) :
    WsPayload<JsonObject>(command = command, params = payload)
