package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Asks for the device's broadcast info (no payload).
 * BLE -> 音箱
 */
class GetDeviceBravonixBroadcastInfoCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_DEVICE_BRAVONIX_BROADCAST_INFO.bleCmd
    override val payload: ByteArray? = null
}
