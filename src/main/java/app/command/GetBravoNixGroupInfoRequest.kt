package app.command

import callbacks.WsPayload

/**
 * 获取AuraCast组信息的请求类
 * 继承自WsPayload，用于获取AuraCast组相关信息
 */
class GetBravoNixGroupInfoRequest : WsPayload<Unit>("getBravoNixGroupInfo")
