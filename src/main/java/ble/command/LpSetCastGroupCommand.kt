/*
 * Sends caller-supplied JSON text unchanged as the UTF-8 payload, so the caller must build it in
 * the form the device expects.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class LpSetCastGroupCommand(
    private val payloadJson: String
) : BaseCommand() {
    override val commandID: Int =
        EnumCommandMapping.LP_SET_CAST_GROUP.bleCmd

    override val payload: ByteArray
        get() = payloadJson.toByteArray(Charsets.UTF_8)
}
