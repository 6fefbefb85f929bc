/*
 * Maps each solo-musician option to the single byte value it carries.
 */
package com.quavorio.v5protocol.bean.devinfofeat

enum class SoloMusicianEnum(val value: Byte) {
    RESET(0x00),
    GUITARIST(0x01),
    GUITAR_VOCALIST(0x02),
    SINGER(0x03);
}
