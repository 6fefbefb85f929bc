/*
 * Builds a payload-less BLE command keyed by the GET_DEVICE_INFO mapping's bleCmd.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetDeviceInfoCommand : BaseCommand() {
    override val payload: ByteArray? = null
    override val commandID: Int = EnumCommandMapping.GET_DEVICE_INFO.bleCmd
}
