/*
 * Maps a one-byte offset status code to one of three states by comparing it with each entry's
 * value; a byte matching none returns null.
 */
package com.quavorio.command.calvolin.gatt.ota

enum class EnumDfuOffsetStatus(val value: Int, val desc: String) {
    EMPTY(1, "Empty"),
    REFRESH(2, "Refresh"),
    REFRESH_RESUME(3, "Refresh resume");

    companion object {
        fun findByValue(source: Byte): EnumDfuOffsetStatus? {
            values().forEach {
                if (source == it.value.toByte()) {
                    return it
                }
            }
            return null
        }
    }
}
