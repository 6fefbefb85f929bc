package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.SetLightInfoRequest

/**
 * 设置灯效信息流程
 */
class SetLightInfoFlow(req: SetLightInfoRequest) :
    ControlMessage<SetLightInfoRequest>(SetLightInfoCommand2(req))
