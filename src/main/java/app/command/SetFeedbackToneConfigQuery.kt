package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.EnumFeedbackToneConfig

/**
 * 设置反馈提示音配置的查询类
 * 继承自ControlMessage，用于发送反馈提示音配置设置命令
 * 
 * 该查询类封装了SetFeedbackToneConfigRequest命令
 * 
 * @param config 反馈提示音配置枚举
 */
class SetFeedbackToneConfigQuery(config: EnumFeedbackToneConfig) : ControlMessage<FeedbackToneConfigParams>(
    SetFeedbackToneConfigRequest(
        params = FeedbackToneConfigParams(
            config = config.value,
        )
    )
)
