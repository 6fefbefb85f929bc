package app.command

import callbacks.ControlMessage

/**
 * 获取高音级别的查询类
 * 继承自ControlMessage，用于查询当前高音级别
 * 
 * 该查询类封装了GetTrebleLevelRequest命令，用于获取当前的高音级别设置
 */
class GetTrebleLevelQuery : ControlMessage<Unit>(GetTrebleLevelRequest())
