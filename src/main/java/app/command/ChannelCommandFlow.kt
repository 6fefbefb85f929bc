package app.command

import callbacks.WsMessage
import callbacks.WsMessageHelper
import com.google.gson.JsonObject

/**
 * 按通道发送的命令消息
 * @param channel 通道名称
 * @param command 命令字符串
 * @param payload 载荷（可空）
 */
class ChannelCommandFlow(channel: String, command: String, payload: JsonObject?) :
    WsMessage<JsonObject>(
        header = WsMessageHelper.instance.channelHeader(channel), payload = CommandPayloadRequest(command, payload)
    )
