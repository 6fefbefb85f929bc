package app.command

import callbacks.WsPayload

/**
 * 获取QSymphony信息的请求类
 * 继承自WsPayload，用于获取QSymphony信息
 */
class GetQSymphonyInfoRequest : WsPayload<Unit>(command = "getQSymphonyInfo")
