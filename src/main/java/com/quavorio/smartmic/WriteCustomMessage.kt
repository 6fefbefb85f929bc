package com.quavorio.smartmic

import android.hardware.usb.UsbDeviceConnection
import ble.bytes.HexUtils

/**
 * Write a custom message to smartMic.
 *
 * @param hexContent The message in hex string.
 *
 * @return Whether the message is sent successfully.
 */
internal suspend fun writeCustomMessage(
    hexContent: String,
    conn: UsbDeviceConnection,
): Boolean {
    // The hex text becomes raw bytes and is sent with no added framing.
    val message = HexUtils.stringToBytes(hexContent)
    return JaldeTraMicOTAManagerImpl.sendCommand(conn, message)
}
