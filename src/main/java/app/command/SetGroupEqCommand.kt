/*
 * Defines the setGroupEQ payload, carrying an EQSetting bean as its params.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.EQSetting

class SetGroupEqCommand(params: EQSetting) : WsPayload<EQSetting>("setGroupEQ", params = params)
