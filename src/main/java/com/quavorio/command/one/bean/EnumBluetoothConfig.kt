/*
 * Maps the Bluetooth configuration strings "auto" and "manual" to constants and back through
 * value.
 */
package com.quavorio.command.one.bean

enum class EnumBluetoothConfig(
    val value: String
) {
    AUTO("auto"),
    MANUAL("manual");

    fun isAuto(): Boolean = AUTO == this

    companion object {
        /**
         * Case-sensitive match, so "Auto", null or any other string yields null.
         */
        fun fromValue(source: String?): EnumBluetoothConfig? {
            return entries.firstOrNull {
                it.value == source
            }
        }
    }
}
