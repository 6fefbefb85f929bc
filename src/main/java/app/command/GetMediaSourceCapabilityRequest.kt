package app.command

import callbacks.WsPayload

/**
 * 获取媒体源能力信息的请求类
 * 继承自WsPayload，用于获取媒体源的能力信息
 */
class GetMediaSourceCapabilityRequest : WsPayload<Unit>("getMediaSourceCapability")
