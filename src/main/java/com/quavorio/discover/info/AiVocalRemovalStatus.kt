/*
 * Converts the vocal-removal on/off state between enum, Boolean, Int and String forms. fromBoolean
 * passes null through, while the Int and String lookups fall back to OFF.
 */
package com.quavorio.discover.info

enum class AiVocalRemovalStatus(val value: Int, val desc: String) {
    OFF(0, "AiVocalRemoval off"),
    ON(1, "AiVocalRemoval on");
    companion object {
        fun fromBoolean(status: Boolean?) = when (status) {
            true -> ON
            false -> OFF
            else -> null
        }
        fun fromValue(status: Int?) = entries.firstOrNull() { status != null && it.value == status }
            ?: OFF
        // Parsed as a binary string; unparsable input falls back to OFF
        fun fromString(status: String?) = if (status.isNullOrBlank()) OFF else fromValue(status.toIntOrNull(2))

        @JvmStatic
        fun getByValue(integer: Int?) = fromValue(integer)

        /**
         * "1" gives ON, while "10" parses as 2, matches no entry and gives OFF.
         */
        @JvmStatic
        fun getByValue(s: String?) = fromString(s)
    }
}
