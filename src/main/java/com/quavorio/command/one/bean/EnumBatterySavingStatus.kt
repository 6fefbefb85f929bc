/*
 * Maps the battery-saving strings "off" and "on" to constants and back through value.
 */
package com.quavorio.command.one.bean

enum class EnumBatterySavingStatus(
    val value: String
) {
    OFF("off"),
    ON("on");

    fun isOn(): Boolean = ON == this

    companion object {
        /**
         * Case-sensitive match, so "ON", null or any other string yields null.
         */
        fun fromValue(source: String?): EnumBatterySavingStatus? {
            return entries.firstOrNull {
                it.value == source
            }
        }
    }
}
