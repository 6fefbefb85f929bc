/*
 * Defines the setGeneralConfig payload, carrying a GeneralConfig bean as its params.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.GeneralConfig

class SetGeneralConfigCommand(params: GeneralConfig) : WsPayload<GeneralConfig>("setGeneralConfig", params = params)
