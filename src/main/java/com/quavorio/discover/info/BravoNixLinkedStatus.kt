/*
 * Decodes a linked or unlinked state from an integer or binary text, with UNLINKED as the
 * fallback.
 */
package com.quavorio.discover.info

enum class BravoNixLinkedStatus(val value: Int, val desc: String) {

    UNLINKED(0x00, "Unlinked"),
    LINKED(0x01, "Linked");

    companion object {

        @JvmStatic
        @Suppress("unused")
        fun getByValue(integer: Int?): BravoNixLinkedStatus = fromValue(integer)
        /**
         * Text "1" yields LINKED; blank, non-binary or unmatched text yields UNLINKED.
         */
        @JvmStatic
        @Suppress("unused")
        fun getStatus(s: String?): BravoNixLinkedStatus = fromName(s)
        /**
         * Null, or any value other than 0 and 1, resolves to UNLINKED.
         */
        fun fromValue(status: Int?): BravoNixLinkedStatus =
            entries.find { if (status == null) false else it.value == status } ?: UNLINKED
        // The string holds the value in binary.
        @Suppress("MemberVisibilityCanBePrivate")
        fun fromName(role: String?): BravoNixLinkedStatus =
            fromValue(role.takeUnless { it.isNullOrBlank() }?.toIntOrNull(2))
    }
}
