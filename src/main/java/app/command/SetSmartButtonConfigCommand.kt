/*
 * setSmartButtonConfig payload that carries the caller's SmartBtnConfig unchanged as params.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.SmartBtnConfig

class SetSmartButtonConfigCommand(params: SmartBtnConfig) : WsPayload<SmartBtnConfig>(command = "setSmartButtonConfig", params = params)
