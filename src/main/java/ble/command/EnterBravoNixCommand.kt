/*
 * Header-only command using the ENTER_AURA_CAST mapping id, with a null payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class EnterBravoNixCommand : BaseCommand() {
    override val commandID: Int =
        EnumCommandMapping.ENTER_AURA_CAST.bleCmd
    override val payload: ByteArray? = null

}
