/*
 * Converts deep-sleep settings between the strings "off" and "on", booleans and constants.
 */
package com.quavorio.command.one.bean

enum class EnumDeepSleepConfig(
    val value: String
) {
    OFF("off"),
    ON("on");

    fun isOn(): Boolean = ON == this

    companion object {

        fun fromBoolean(enable: Boolean): EnumDeepSleepConfig {
            return if (enable) ON else OFF
        }

        /**
         * Exact, case-sensitive match, so "ON" or null yields null, unlike fromBoolean, which
         * always returns a constant.
         */
        fun fromValue(source: String?): EnumDeepSleepConfig? {
            return entries.firstOrNull {
                it.value == source
            }
        }
    }
}
