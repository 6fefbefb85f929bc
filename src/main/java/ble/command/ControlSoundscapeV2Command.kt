/*
 * Sends the soundscape control bean as JSON built at construction; because of the ?. call, a null
 * JSON result leaves payload null and the frame header-only.
 */
package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.ControlSoundscapeV2

class ControlSoundscapeV2Command(
    val request: ControlSoundscapeV2
) : BaseCommand() {
    override val commandID: Int =
        EnumCommandMapping.CONTROL_SOUNDSCAPE_V2.bleCmd
    override val payload: ByteArray? =
        JsonUtils.parseBeanToJson(request)?.toByteArray(Charsets.UTF_8)
}
