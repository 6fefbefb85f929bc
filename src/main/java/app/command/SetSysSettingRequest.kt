package app.command

import app.audio.SysSetting
import callbacks.WsPayload

/**
 * 设置系统设置信息的请求类
 * 继承自WsPayload，用于设置系统参数
 * 
 * @param params 系统设置参数，包含待设置的目标属性
 */
class SetSysSettingRequest(
    params: SysSetting?
) : WsPayload<SysSetting>(command = "setSysSetting", params = params)
