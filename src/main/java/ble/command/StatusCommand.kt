package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.bean.StatusReq

/**
 * Status request sent as a JSON body.
 */
class StatusCommand(
    private val statusReq : StatusReq
) : BaseCommand(){

    /**
     * Hard-coded id rather than taken from the mapping table.
     */
    private var commandId = 0x1826

    private val payload : ByteArray = JsonUtils.parseBeanToJson(statusReq).toByteArray()
    override fun getCommandID(): Int {
        return commandId
    }

    override fun getPayload(): ByteArray {
        return payload
    }
}
