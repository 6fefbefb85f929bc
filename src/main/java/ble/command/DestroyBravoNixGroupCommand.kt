/*
 * Sends a header-only frame under the DESTROY_AURA_CAST_GROUP mapping id.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class DestroyBravoNixGroupCommand : BaseCommand() {
    override val commandID: Int =
        EnumCommandMapping.DESTROY_AURA_CAST_GROUP.bleCmd
    override val payload: ByteArray? = null
}
