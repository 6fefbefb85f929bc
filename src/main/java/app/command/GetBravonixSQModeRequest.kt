package app.command

import callbacks.WsPayload

/**
 * 获取AuraCast SQ模式的请求类
 * 继承自WsPayload，用于获取AuraCast的SQ模式
 */
class GetBravonixSQModeRequest : WsPayload<Unit>(command = "getBravonixSQMode")
