/*
 * Formats the config enum's value into the Bluetooth config template once, at construction, so
 * this instance always sends the same UTF-8 bytes.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.EnumBluetoothConfig

class SetBluetoothConfigCommand(
    val config: EnumBluetoothConfig
) : BaseCommand() {
    override val commandID: Int =
        EnumCommandMapping.SET_BLUETOOTH_CONFIG.bleCmd

    override val payload: ByteArray =
        String.format(
            EnumCommandMapping.SET_BLUETOOTH_CONFIG.payloadFormat,
            config.value
        ).toByteArray(Charsets.UTF_8)
}
