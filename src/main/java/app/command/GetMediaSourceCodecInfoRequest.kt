package app.command

import callbacks.WsPayload

/**
 * 获取媒体源编解码器信息的请求类
 * 继承自WsPayload，用于获取媒体源编解码器信息
 */
class GetMediaSourceCodecInfoRequest : WsPayload<Unit>(command = "getMediaSourceCodecInfo")
