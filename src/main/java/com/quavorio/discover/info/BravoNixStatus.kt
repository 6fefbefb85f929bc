/*
 * Decodes a party on or off state from an integer or binary text, with OFF as the fallback.
 */
package com.quavorio.discover.info

enum class BravoNixStatus(val value: Int, val desc: String) {
    OFF(0x00, "Bravonix Party off"),
    ON(0x01, "Bravonix Party on");

    companion object {

        @JvmStatic
        fun getByValue(integer: Int?): BravoNixStatus = fromValue(integer)
        /**
         * Text "01" parses to 1 and yields ON; "2" is not binary and yields OFF.
         */
        @JvmStatic
        fun getByValue(s: String?): BravoNixStatus = fromName(s)
        /**
         * Null skips matching and yields OFF.
         */
        fun fromValue(status: Int?): BravoNixStatus =
            BravoNixStatus.entries.find { if (status == null) false else it.value == status } ?: OFF
        // The string holds the value in binary.
        @Suppress("MemberVisibilityCanBePrivate")
        fun fromName(status: String?): BravoNixStatus =
            fromValue(status.takeUnless { it.isNullOrBlank() }?.toIntOrNull(2))
    }
}
