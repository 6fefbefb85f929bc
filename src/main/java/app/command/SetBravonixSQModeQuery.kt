package app.command

import callbacks.ControlMessage

/**
 * 设置AuraCast SQ模式的查询类
 * 继承自ControlMessage，用于发送AuraCast SQ模式设置命令
 * 
 * 该查询类封装了SetBravonixSQModeRequest命令
 * 
 * @param on 是否开启SQ模式
 * @param keepAlive 保活参数，仅在开启时传递
 */
class SetBravonixSQModeQuery(on: Boolean, keepAlive: KeepAlive2?) : ControlMessage<SetBravonixSQModeParams>(
    SetBravonixSQModeRequest(
        SetBravonixSQModeParams(
            status = if (on) "on" else "off", keepAlive = if (keepAlive == null || !on) null else keepAlive
        )
    )
)
