package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.SetLightInfoRequest

/**
 * Light-info setter whose body is the request as JSON.
 */
class SetLightInfoCommand2(private val request: SetLightInfoRequest) : BaseCommand() {

    private var commandId = EnumCommandMapping.SET_LIGHT_INFO.bleCmd
    /**
     * Safe call keeps the payload null if serialization yields null.
     */
    private val payload = JsonUtils.parseBeanToJson(request)?.toByteArray()

    override fun getPayload(): ByteArray? { return payload }

    override fun getCommandID(): Int {
        return commandId
    }
}
