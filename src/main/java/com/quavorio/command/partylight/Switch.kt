package com.quavorio.command.partylight

enum class Switch(val id: Byte) {
    OFF(0x00.toByte()),
    ON(0x01.toByte()),
    ;

    fun isOn(): Boolean {
        return this == ON
    }
    companion object {
        /**
         * Null stays null, so "not reported" stays distinct from OFF.
         */
        fun Switch?.toBoolean(): Boolean? {
            return this?.isOn()
        }
        fun Boolean?.fromBoolean(): Switch? {
            return when {
                this == null -> null
                this -> ON
                else -> OFF
            }
        }
    }
}
