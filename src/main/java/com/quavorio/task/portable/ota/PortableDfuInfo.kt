/*
 * Builds firmware info from a raw payload by turning its bytes into a hex string and splitting
 * that into dotted pairs.
 */
package com.quavorio.task.portable.ota

import ble.bytes.HexUtils

data class PortableDfuInfo(val fwVersion: String, val breakPoint: Int) {
    companion object {
        // A raw hex version such as "010203" is shown as "01.02.03".
        fun fromPayload(payload: ByteArray): PortableDfuInfo {
            var hexString = HexUtils.toHexString(payload)!!
            // A string that already holds a dot is kept unchanged.
            if (!hexString.contains(".")) {
                // Strings shorter than six characters fall back to "0.0.0", and characters past
                // the sixth are dropped.
                hexString = if (hexString.length >= 6) {
                    "${hexString.substring(0, 2)}.${hexString.substring(2, 4)}.${hexString.substring(4, 6)}"
                } else {
                    "0.0.0"
                }
            }
            return PortableDfuInfo(hexString, 0)
        }
    }
}
