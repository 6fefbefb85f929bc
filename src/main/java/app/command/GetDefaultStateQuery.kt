package app.command

import callbacks.ControlMessage

/**
 * 获取默认状态的查询类
 * 继承自ControlMessage
 * 
 * 该查询类封装了GetEqCommand命令
 */
class GetDefaultStateQuery : ControlMessage<Unit>(GetEqCommand())
