/*
 * Copies type and subType out of the GeneralConfigType into fresh GetGeneralConfigParams, then
 * sends them as getGeneralConfig.
 */
package app.command

import com.quavorio.command.one.bean.GeneralConfigType
import callbacks.ControlMessage

class GetGeneralConfigFlow(type: GeneralConfigType) : ControlMessage<GetGeneralConfigParams>(command = GetGeneralConfigCommand(params = GetGeneralConfigParams(type = type.type, subType = type.subType)))
