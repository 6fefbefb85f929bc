package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.SetActiveEQItemRequest

/**
 * Active-EQ setter whose request is serialized to JSON once at construction.
 */
class SetActiveEqCommand(private val item: SetActiveEQItemRequest) : BaseCommand() {

    private var commandId = EnumCommandMapping.SET_ACTIVE_EQ.bleCmd
    private val payload = JsonUtils.parseBeanToJson(item)?.toByteArray()
    /**
     * Opts this command into the queue's displace-same flag.
     */
    override fun getDisplaceSameInQueue(): Boolean {
        return true
    }

    override fun getPayload(): ByteArray? { return payload }

    override fun getCommandID(): Int {
        return commandId
    }

}
