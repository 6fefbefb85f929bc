/*
 * Sends a StatusReq as JSON bytes under a literal command ID, not an EnumCommandMapping entry.
 */
package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.bean.StatusReq

class StatusCommand(
    private val statusReq : StatusReq
) : BaseCommand(){

    override val commandID: Int = 0x1826

    override val payload: ByteArray = JsonUtils.parseBeanToJson(statusReq).toByteArray()
}
