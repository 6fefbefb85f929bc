/*
 * Assigns the two authentication actions their command bytes, 0x01 and 0x02.
 */
package com.quavorio.command.calvolin.gatt.auth

enum class EnumAuthAction(val command: Byte) {
    PLAY(0x01), CANCEL(0x02)
}
