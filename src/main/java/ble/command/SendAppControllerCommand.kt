/*
 * Wraps a SendAppControllerRequest as a BLE command under the SEND_APP_CONTROLLER ID.
 */
package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.SendAppControllerRequest

class SendAppControllerCommand(req: SendAppControllerRequest) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SEND_APP_CONTROLLER.bleCmd
    /**
     * Serialized to JSON once at construction, so later changes to req do not alter it.
     */
    override val payload: ByteArray = JsonUtils.parseBeanToJson(req).toByteArray()
}
