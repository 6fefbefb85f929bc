/*
 * Builds a payload-less BLE command keyed by GET_DJ_PAD's bleCmd.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetDjPadCommand : BaseCommand() {
    override val payload: ByteArray? = null
    override val commandID: Int = EnumCommandMapping.GET_DJ_PAD.bleCmd
}
