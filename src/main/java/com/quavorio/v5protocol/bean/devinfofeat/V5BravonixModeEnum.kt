package com.quavorio.v5protocol.bean.devinfofeat

/** The device's Bravonix mode. The codes number the modes from 0 in the order the code lists them. */
enum class V5BravonixModeEnum(val value: Byte) {
    Normal(0x00),
    On(0x01),
}
