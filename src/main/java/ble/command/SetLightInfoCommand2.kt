/*
 * Wraps a SetLightInfoRequest as a BLE command under the SET_LIGHT_INFO ID.
 */
package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.SetLightInfoRequest

class SetLightInfoCommand2(private val request: SetLightInfoRequest) : BaseCommand() {

    override val commandID: Int = EnumCommandMapping.SET_LIGHT_INFO.bleCmd
    /**
     * Built once at construction; becomes null if serialization returns null.
     */
    override val payload: ByteArray? = JsonUtils.parseBeanToJson(request)?.toByteArray()
}
