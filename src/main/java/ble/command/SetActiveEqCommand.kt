/*
 * Wraps a SetActiveEQItemRequest as JSON bytes under the SET_ACTIVE_EQ command ID.
 */
package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.SetActiveEQItemRequest

class SetActiveEqCommand(private val item: SetActiveEQItemRequest) : BaseCommand() {

    override val commandID: Int = EnumCommandMapping.SET_ACTIVE_EQ.bleCmd
    /**
     * Becomes null if serialization returns null.
     */
    override val payload: ByteArray? = JsonUtils.parseBeanToJson(item)?.toByteArray()
    /**
     * Overrides BaseCommand's displaceSameInQueue, which the other commands here leave at its
     * default.
     */
    override val displaceSameInQueue: Boolean = true
}
