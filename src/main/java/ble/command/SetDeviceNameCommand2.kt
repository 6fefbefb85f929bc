/*
 * Sets the device name by filling the SET_DEVICE_NAME payload format with the given name.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 设置设备名称
 * BLE -> 音箱
 */
class SetDeviceNameCommand2(
    val name: String
) : BaseCommand() {

    override val commandID: Int = EnumCommandMapping.SET_DEVICE_NAME.bleCmd

    /**
     * The name is inserted by String.format at construction and encoded as UTF-8.
     */
    override val payload: ByteArray =
        String.format(EnumCommandMapping.SET_DEVICE_NAME.payloadFormat, name)
            .toByteArray()
}
