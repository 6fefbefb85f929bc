package app.command

import callbacks.WsPayload

/**
 * 获取纯语音状态的请求类
 * 继承自WsPayload，用于获取纯语音功能的当前状态
 */
class GetPureVoiceStateRequest : WsPayload<Unit>(command = "getPureVoiceState")
