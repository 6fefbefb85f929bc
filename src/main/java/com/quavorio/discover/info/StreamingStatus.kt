/*
 * Maps a status given as an integer or as binary text to OFFLINE or STREAMING. The String overload
 * parses base 2 and then uses the integer lookup, and null, blank, unparsable or unknown input
 * gives OFFLINE.
 */
package com.quavorio.discover.info

enum class StreamingStatus(val value: Int, val desc: String) {
    OFFLINE(0, "OFFLINE"),
    STREAMING(1, "STREAMING");

    companion object {
        @JvmStatic
        fun getByValue(value: String?): StreamingStatus = fromString(value)
        @JvmStatic
        fun getByValue(value: Int?): StreamingStatus = fromValue(value)
        fun fromValue(value: Int?): StreamingStatus {
            val result = values().firstOrNull { it.value == value }
            return result ?: OFFLINE
        }

        fun fromString(value: String?): StreamingStatus {
            return if (!value.isNullOrBlank()) {
                // The status string is parsed in base 2
                val intValue = value.toIntOrNull(2)
                // Example: "1" gives 1 and STREAMING, "10" gives 2 and OFFLINE, and "2" fails to
                // parse, so null gives OFFLINE.
                fromValue(intValue)
            } else {
                OFFLINE
            }
        }
    }
}
