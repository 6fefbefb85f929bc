package app.command

import callbacks.WsPayload

/**
 * 获取高音级别的请求类
 * 继承自WsPayload，用于获取当前的高音级别设置
 */
class GetTrebleLevelRequest : WsPayload<Unit>(command = "getTrebleLevel")
