/*
 * Serializes the sub-group switch request to JSON once, at construction, and sends it as the UTF-8
 * payload.
 */
package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.SwitchSubGroupRequest

class SwitchSubGroupCommand(
    req: SwitchSubGroupRequest
) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SWITCH_SUB_GROUP.bleCmd

    override val payload: ByteArray =
        JsonUtils.parseBeanToJson(req).toByteArray(Charsets.UTF_8)
}
