/*
 * Decodes the Bluetooth phone connection count from an integer or binary text, with NOT_CONNECTED
 * as the fallback.
 */
package com.quavorio.discover.info

enum class BTConnectionInfo(val value: Int, val desc: String) {
    NOT_CONNECTED(0x00, "not connected"),
    ONE_PHONE(0x01, "one phone"),
    TWO_PHONES(0x02, "two phones");

    companion object {

        @JvmStatic
        @Suppress("unused")
        fun getByValue(integer: Int?): BTConnectionInfo = fromValue(integer)

        /**
         * Binary "10" parses to 2 and yields TWO_PHONES; "11" gives 3, which matches nothing and
         * yields NOT_CONNECTED.
         */
        @JvmStatic
        @Suppress("unused")
        fun getByValue(s: String?): BTConnectionInfo = fromName(s)

        /**
         * Null or unmatched values resolve to NOT_CONNECTED.
         */
        fun fromValue(status: Int?): BTConnectionInfo =
            entries.find { if (status == null) false else it.value == status } ?: NOT_CONNECTED
        // The string holds the value in binary.
        @Suppress("MemberVisibilityCanBePrivate")
        fun fromName(status: String?): BTConnectionInfo =
            fromValue(status.takeUnless { it.isNullOrBlank() }?.toIntOrNull(2))
    }
}
