/*
 * Maps mute states to the strings "0" and "1"; for any other string, including null, findByValue
 * returns null and isMuted returns false.
 */
package com.quavorio.command.one.command

enum class EnumMuteStatus(val value: String) {

    UN_MUTE("0"),
    MUTE("1");

    companion object {

        /**
         * 根据指定的value找到对应的EnumMuteStatus
         */
        fun findByValue(value: String?): EnumMuteStatus? =
            values().find { it.value == value }

        // 是否静音
        fun isMuted(value: String?): Boolean {
            return MUTE.value == value
        }
    }
}
