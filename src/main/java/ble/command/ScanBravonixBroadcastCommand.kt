/*
 * Wraps a ScanBravonixBroadcastRequest as a BLE command under the SCAN_BRAVONIX_BROADCAST ID.
 */
package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.ScanBravonixBroadcastRequest

class ScanBravonixBroadcastCommand(req: ScanBravonixBroadcastRequest) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SCAN_BRAVONIX_BROADCAST.bleCmd
    /**
     * Serialized to JSON once at construction, so later changes to req do not alter it.
     */
    override val payload: ByteArray = JsonUtils.parseBeanToJson(req).toByteArray()
}
