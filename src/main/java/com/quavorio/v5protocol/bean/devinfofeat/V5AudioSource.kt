package com.quavorio.v5protocol.bean.devinfofeat

/**
 * An audio source of a V5 device. The source codes number the sources from 0 in
 * the order the code lists them.
 */
enum class V5AudioSource(val value: Byte) {
    None(0x00),
    BT(0x01),
    AUX(0x02),
    USBFlashDisk(0x03),
    UAC(0x04),
    Bravonix(0x05),
    Looper(0x06),
}
