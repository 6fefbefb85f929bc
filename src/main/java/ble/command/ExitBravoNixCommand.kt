/*
 * Header-only command using the EXIT_AURA_CAST mapping id, with a null payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class ExitBravoNixCommand : BaseCommand() {

    override val commandID: Int =
        EnumCommandMapping.EXIT_AURA_CAST.bleCmd

    override val payload: ByteArray? = null
}
