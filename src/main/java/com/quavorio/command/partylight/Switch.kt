/*
 * Maps an on/off setting to its wire byte, 0 or 1, and converts to and from a nullable Boolean,
 * passing null through as null.
 */
package com.quavorio.command.partylight

enum class Switch(val id: Byte) {
    OFF(0x00.toByte()),
    ON(0x01.toByte()),
    ;

    fun isOn(): Boolean {
        return this == ON
    }
    companion object {
        fun toBoolean(switch: Switch?): Boolean? {
            return switch?.isOn()
        }
        fun fromBoolean(enable: Boolean?): Switch? {
            return when {
                enable == null -> null
                enable -> ON
                else -> OFF
            }
        }
    }
}
