/*
 * Decodes BLE standby support from an integer or binary text, with DONT_SUPPORT as the fallback.
 */
package com.quavorio.discover.info

enum class BLEStandbySupport(val value: Int, val desc: String) {
    DONT_SUPPORT(0x00, "Doesn’t support BLE standby"),
    SUPPORT(0x01, "Support BLE standby");

    companion object {

        @JvmStatic
        @Suppress("unused")
        fun getByValue(integer: Int?): BLEStandbySupport = fromValue(integer)
        /**
         * Text "1" yields SUPPORT; "2" is not binary, parses to null and yields DONT_SUPPORT.
         */
        @JvmStatic
        @Suppress("unused")
        fun getByValue(s: String?): BLEStandbySupport = fromName(s)

        /**
         * Null or unmatched values such as 5 give DONT_SUPPORT.
         */
        fun fromValue(status: Int?): BLEStandbySupport =
            entries.find { if (status == null) false else it.value == status } ?: DONT_SUPPORT

        // The string holds the value in binary.
        @Suppress("MemberVisibilityCanBePrivate")
        fun fromName(status: String?): BLEStandbySupport =
            fromValue(status.takeUnless { it.isNullOrBlank() }?.toIntOrNull(2))
    }
}
