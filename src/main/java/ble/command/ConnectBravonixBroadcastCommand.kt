/*
 * Serializes the broadcast-connect request to JSON once, at construction, and sends it as the
 * UTF-8 payload; changing the request afterwards does not change these bytes.
 */
package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.ConnectBravonixBroadcastRequest

class ConnectBravonixBroadcastCommand(req: ConnectBravonixBroadcastRequest) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.CONNECT_BRAVONIX_BROADCAST.bleCmd
    override val payload: ByteArray =
        JsonUtils.parseBeanToJson(req).toByteArray(Charsets.UTF_8)
}
