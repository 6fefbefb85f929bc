/*
 * Wraps a SetGeneralConfigCommand built from the given GeneralConfig in a ControlMessage.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.GeneralConfig

class SetGeneralConfigFlow(config: GeneralConfig) : ControlMessage<GeneralConfig>(command = SetGeneralConfigCommand(config))
