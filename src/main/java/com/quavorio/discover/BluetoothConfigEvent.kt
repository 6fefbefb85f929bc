/*
 * Holds a Bluetooth config value with a creation timestamp; toString prints only the config.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.EnumBluetoothConfig

data class BluetoothConfigEvent(val bluetoothConfig: EnumBluetoothConfig) : TimestampedEvent() {
    override fun toString(): String = "BluetoothConfigTs(config=$bluetoothConfig)"
}
