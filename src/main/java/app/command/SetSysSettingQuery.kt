package app.command

import app.audio.SysSetting
import callbacks.ControlMessage

/**
 * 设置系统设置信息的查询类
 * 继承自ControlMessage，用于设置系统参数
 * 
 * 该查询类封装了SetSysSettingRequest命令
 * 
 * @param params 待设置的目标属性
 */
class SetSysSettingQuery(params: SysSetting?) : ControlMessage<SysSetting>(
    SetSysSettingRequest(
        params = params
    )
)
