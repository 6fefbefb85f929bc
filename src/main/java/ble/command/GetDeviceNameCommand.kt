package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Asks for the device name (no payload).
 * BLE -> 音箱
 */
class GetDeviceNameCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_DEVICE_NAME.bleCmd
    override val payload: ByteArray? = null
}
