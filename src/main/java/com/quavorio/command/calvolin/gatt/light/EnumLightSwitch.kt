package com.quavorio.command.calvolin.gatt.light

/**
 * Represents the light switch for a device.
 * Provides ON/OFF control for lighting functionality.
 *
 * @property byteValue The byte representation of the switch state
 * @property boolValue Boolean representation of the state
 * @property desc Human-readable description of the state
 */
enum class EnumLightSwitch(val byteValue: Byte, val boolValue: Boolean, val desc: String) {
    OFF(0x00.toByte(), false, "OFF"),  // Light control is disabled
    ON(0x01.toByte(), true, "ON");     // Light control is enabled

    /**
     * Lookups return null for a null or empty array, or for any byte other than 0 or 1, instead of
     * defaulting to OFF. fromBoolean is an extension declared here, so callers must import it from
     * this companion.
     */
    companion object {
        /**
         * Converts a boolean to the EnumLightSwitch.
         */
        fun Boolean.fromBoolean() = if(this) ON else OFF

        /**
         * Finds EnumLightSwitch by byte value.
         * @param value The byte value representing the switch state
         * @return The matching EnumLightSwitch or null if not found
         */
        fun findByByteValue(value: Byte?) = value?.let { v -> entries.find { it.byteValue == v } }

        /**
         * Finds EnumLightSwitch from byte array.
         * Uses the first byte of the array as the lookup value.
         * @param value Byte array containing switch state data
         * @return The matching EnumLightSwitch or null if not found
         */
        fun fromPayload(value: ByteArray?) = findByByteValue(value?.getOrNull(0))
    }
}
