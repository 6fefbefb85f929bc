package app.command

import callbacks.ControlMessage

/**
 * 获取AuraCast组参数的查询类
 * 继承自ControlMessage，用于获取AuraCast组参数
 * 
 * 该查询类封装了GetBravoNixGroupParameterRequest命令，用于获取AuraCast组的相关参数
 */
class GetBravoNixGroupParameterQuery : ControlMessage<Unit>(GetBravoNixGroupParameterRequest())
