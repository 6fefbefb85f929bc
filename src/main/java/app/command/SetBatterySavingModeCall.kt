package app.command

import callbacks.ControlMessage
import callbacks.WsPayload
import com.quavorio.command.one.bean.EnumBatterySavingStatus

/**
 * Turns battery saving on or off: {"status": "on"|"off"}.
 */
class SetBatterySavingModeCall(status: EnumBatterySavingStatus) : ControlMessage<BatterySavingModeParams>(WsPayload("setBatterySavingMode", BatterySavingModeParams(status.value)))
