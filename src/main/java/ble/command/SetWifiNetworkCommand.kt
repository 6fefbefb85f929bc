/*
 * Serializes the network request to JSON at construction and sends it under the literal id 0x1002.
 */
package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.bean.SetWifiNetworkRequest

class SetWifiNetworkCommand(
    private val request: SetWifiNetworkRequest
) : BaseCommand() {
    override val commandID: Int = 0x1002

    override val payload: ByteArray =
        JsonUtils.parseBeanToJson(request).toByteArray(Charsets.UTF_8)
}
