package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.StatusReq

/**
 * 设置个性化聆听模式的请求类
 * 继承自WsPayload，用于设置个性化聆听模式的开关状态
 * 
 * @param params 状态参数，包含开关状态信息
 */
class SetPersonalListeningModeRequest(
    params: StatusReq
) : WsPayload<StatusReq>(command = "setPersonalListeningMode", params = params)
