package app.command

import callbacks.WsPayload

/**
 * 获取AuraCast组参数的请求类
 * 继承自WsPayload，用于获取AuraCast组的相关参数
 */
class GetBravoNixGroupParameterRequest : WsPayload<Unit>(command = "getBravoNixGroupParameter")
