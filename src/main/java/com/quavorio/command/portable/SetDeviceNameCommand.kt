package com.quavorio.command.portable

/**
 * Renames the speaker at devIndex through a device info write: the index, then key 0xC1, the
 * name's length and the name, as the device info reply carries it. -1 (no index yet) goes out as 0.
 */
class SetDeviceNameCommand(devIndex: Int, name: String) : SetDevInfoCommand(
    name.toByteArray().let { byteArrayOf(0xC1.toByte(), it.size.toByte(), *it) }
) {
    init {
        payload?.set(0, (if (devIndex == -1) 0 else devIndex).toByte())
    }
}
