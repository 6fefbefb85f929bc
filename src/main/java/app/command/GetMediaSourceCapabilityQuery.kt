package app.command

import callbacks.ControlMessage

/**
 * 获取媒体源能力的查询类
 * 继承自ControlMessage，用于查询媒体源的能力
 * 
 * 该查询类封装了GetMediaSourceCapabilityRequest命令，用于获取媒体源的能力信息
 */
class GetMediaSourceCapabilityQuery : ControlMessage<Unit>(GetMediaSourceCapabilityRequest())
