package app.command

import callbacks.ControlMessage

/**
 * 获取纯语音功能状态的查询类
 * 继承自ControlMessage，用于查询纯语音功能状态
 * 
 * 该查询类封装了GetPureVoiceStateRequest命令，用于获取纯语音功能的状态信息
 */
class GetPureVoiceStateQuery : ControlMessage<Unit>(GetPureVoiceStateRequest())
