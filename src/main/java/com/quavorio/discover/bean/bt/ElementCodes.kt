package com.quavorio.discover.bean.bt

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools

// Maps an element index to its LED element code.
fun Int.encodeElement(): Byte {
    // Indexes 1, 8, 9 and 10 round-trip with decodeElement. Any other index encodes to 0, which
    // decodes back to 0.
    return when (this) {
        1 -> 0x38.toByte()
        8 -> 0x39.toByte()
        9 -> 0x33.toByte()
        10 -> 0x44.toByte()
        else -> 0.toByte()
    }
}

// Maps an LED element code back to its element index.
fun Byte.decodeElement(): Int {
    return if (this == 0x38.toByte()) {
        1
    } else if (this == 0x39.toByte()) {
        8
    } else if (this == 0x33.toByte()) {
        9
    } else if (this == 0x44.toByte()) {
        10
    } else {
        0
    }
}

// Hex label of an element code; 0x31 is reported as 0x39 when the device id is empty.
fun Byte.formatElementCode(device: CalvoLinDevice?): String {
    return when (this) {
        0x31.toByte() -> {
            if (Tools.isEmptyId(device?.deviceId)) {
                "0x39"
            } else {
                "0x31"
            }
        }

        0x38.toByte() -> "0x38"
        0x39.toByte() -> "0x39"
        0x33.toByte() -> "0x33"
        0x44.toByte() -> "0x44"
        // 0x31 and 0x40 to 0x43 get labels here but have no element index, so decodeElement maps
        // them to 0.
        0x40.toByte() -> "0x40"
        0x41.toByte() -> "0x41"
        0x42.toByte() -> "0x42"
        0x43.toByte() -> "0x43"
        else -> "0x0"
    }
}
