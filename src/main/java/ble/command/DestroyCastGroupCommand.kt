/*
 * Sends the destroy-cast-group command with no payload, as header only.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class DestroyCastGroupCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.DESTROY_CAST_GROUP.bleCmd

    override val payload: ByteArray? = null
}
