package app.command

import callbacks.ControlMessage

/**
 * 获取系统设置信息的查询类
 * 继承自ControlMessage，用于查询系统设置
 * 
 * 该查询类封装了GetSysSettingRequest命令，用于获取系统的设置信息
 */
class GetSysSettingQuery : ControlMessage<Unit>(GetSysSettingRequest())
