package app.command

import callbacks.ControlMessage

/**
 * 获取功能支持的查询类
 * 继承自ControlMessage，用于查询设备支持的功能
 * 
 * 该查询类封装了GetFeatureSupportRequest命令，用于获取设备的功能支持信息
 */
class GetFeatureSupportQuery : ControlMessage<Unit>(GetFeatureSupportRequest())
