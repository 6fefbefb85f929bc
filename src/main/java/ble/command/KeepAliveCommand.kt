package ble.command

import app.command.KeepAlive2
import app.command.SetBravonixSQModeParams
import app.locale2.JsonUtils
import com.quavorio.command.one.EnumCommandMapping

/**
 * Switches the SQ mode: status "on"/"off" and, only when on, the keep-alive interval, as JSON
 * (the same object as the Wi-Fi SetBravonixSQModeQuery sends).
 * BLE -> 音箱
 */
class KeepAliveCommand(on: Boolean, keepAlive: KeepAlive2?) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_AURA_CAST_SQ_MODE.bleCmd
    override val payload: ByteArray = JsonUtils.parseBeanToJson(
        SetBravonixSQModeParams(status = if (on) "on" else "off", keepAlive = if (on) keepAlive else null)
    ).toByteArray()
}
