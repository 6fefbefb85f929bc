/*
 * Maps each software type to the byte value that identifies it.
 */
package com.quavorio.command.calvolin.bean

/**
 * 指明类型
 */
enum class EnumSoftwareType(val value: Byte) {
    SPEAKER_FIRMWARE(0x00),
    AMBIENT_SOUND(0x01);

    companion object {

    }
}
