package app.command

import callbacks.ControlMessage

/**
 * 获取反馈提示音配置的查询类
 * 继承自ControlMessage，用于查询反馈提示音配置
 * 
 * 该查询类封装了GetFeedbackToneConfigRequest命令，用于获取反馈提示音的配置信息
 */
class GetFeedbackToneConfigQuery : ControlMessage<Unit>(GetFeedbackToneConfigRequest())
