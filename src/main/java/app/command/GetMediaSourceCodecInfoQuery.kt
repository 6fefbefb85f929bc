package app.command

import callbacks.ControlMessage

/**
 * 获取媒体源编解码器信息的查询类
 * 继承自ControlMessage，用于查询媒体源编解码器信息
 * 
 * 该查询类封装了GetMediaSourceCodecInfoRequest命令，用于获取媒体源的编解码器信息
 */
class GetMediaSourceCodecInfoQuery : ControlMessage<Unit>(GetMediaSourceCodecInfoRequest())
