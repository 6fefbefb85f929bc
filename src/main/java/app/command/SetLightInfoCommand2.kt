/*
 * setLightInfo payload carrying the SetLightInfoRequest, which SetLightInfoFlow sends as a control
 * message.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.SetLightInfoRequest

class SetLightInfoCommand2(params: SetLightInfoRequest) : WsPayload<SetLightInfoRequest>(
    command = "setLightInfo", params = params
)
