package app.command

import callbacks.ControlMessage

/**
 * 获取AuraCast组信息的查询类
 * 继承自ControlMessage，用于获取AuraCast组信息
 * 
 * 该查询类封装了GetBravoNixGroupInfoRequest命令
 */
class GetBravoNixGroupInfoQuery : ControlMessage<Unit>(GetBravoNixGroupInfoRequest())
