package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.StatusReq

/**
 * 设置个性化聆听模式的查询类
 * 继承自ControlMessage，用于设置个性化聆听模式的开关状态
 * 
 * 该查询类封装了SetPersonalListeningModeRequest命令，用于控制个性化聆听模式
 * 
 * @param isOn 是否开启个性化聆听模式，true表示开启，false表示关闭
 */
class SetPersonalListeningModeQuery(isOn: Boolean) : ControlMessage<StatusReq>(
    SetPersonalListeningModeRequest(
        StatusReq(if (isOn) "on" else "off")
    )
)
