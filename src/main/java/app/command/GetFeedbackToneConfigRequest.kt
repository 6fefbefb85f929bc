package app.command

import callbacks.WsPayload

/**
 * 获取反馈提示音配置的请求类
 * 继承自WsPayload，用于获取反馈提示音的配置
 */
class GetFeedbackToneConfigRequest : WsPayload<Unit>(command = "getFeedbackToneConfig")
