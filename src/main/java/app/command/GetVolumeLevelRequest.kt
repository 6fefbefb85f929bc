package app.command

import callbacks.WsPayload

/**
 * 获取音量级别的请求类
 * 继承自WsPayload，用于获取当前的音量级别信息
 */
class GetVolumeLevelRequest : WsPayload<Unit>(command = "getVolumeLevel")
