package app.command

import callbacks.WsPayload

/**
 * 设置反馈提示音配置的请求类
 * 继承自WsPayload，用于设置反馈提示音的配置
 * 
 * @param params 反馈提示音配置参数
 */
class SetFeedbackToneConfigRequest(
    params: FeedbackToneConfigParams
) : WsPayload<FeedbackToneConfigParams>(command = "setFeedbackToneConfig", params = params)
