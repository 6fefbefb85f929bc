/*
 * Encodes the requested config type as JSON once, at construction, and sends it as the UTF-8
 * payload of the general-config query.
 */
package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.GeneralConfigType

class GetGeneralConfigCommand(type: GeneralConfigType) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_GENERAL_CONFIG.bleCmd
    override val payload: ByteArray =
        JsonUtils.parseBeanToJson(type).toByteArray(Charsets.UTF_8)
}
