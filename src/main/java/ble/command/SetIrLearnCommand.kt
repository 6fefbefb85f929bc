/*
 * Builds a payload-less BLE command keyed by the SET_IR_LEARN mapping's bleCmd.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class SetIrLearnCommand : BaseCommand() {
    override val payload: ByteArray? = null
    override val commandID: Int = EnumCommandMapping.SET_IR_LEARN.bleCmd
}
