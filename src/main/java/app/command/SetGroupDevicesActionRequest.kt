package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.GroupDeviceAction

/**
 * 设置组设备动作的请求类
 * 继承自WsPayload，用于设置组设备动作
 * 
 * @param params 组设备动作参数
 */
class SetGroupDevicesActionRequest(
    params: GroupDeviceAction
) : WsPayload<GroupDeviceAction>(command = "setGroupDevicesAction", params = params)
