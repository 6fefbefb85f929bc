package app.command

import callbacks.WsPayload

/**
 * 获取媒体源元数据的请求类
 * 继承自WsPayload，用于获取媒体源的元数据
 */
class GetMediaSourceMetaDataRequest : WsPayload<Unit>(command = "getMediaSourceMetaData")
