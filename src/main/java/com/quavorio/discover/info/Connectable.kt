/*
 * Decodes a connectable flag from an integer or binary text; 0 means connectable, and any
 * unrecognised input also resolves to CONNECTABLE.
 */
package com.quavorio.discover.info

enum class Connectable(val value: Int, val desc: String) {
    CONNECTABLE(0x00, "Connectable"),
    NON_CONNECTABLE(0x01, "Non Connectable");

    companion object {

        @JvmStatic
        @Suppress("unused")
        fun getByValue(integer: Int?): Connectable = fromValue(integer)
        /**
         * Text "1" yields NON_CONNECTABLE; null, blank or "7" yield CONNECTABLE.
         */
        @JvmStatic
        @Suppress("unused")
        fun getByValue(s: String?): Connectable = fromName(s)

        /**
         * Null skips matching and falls back to CONNECTABLE.
         */
        fun fromValue(status: Int?): Connectable =
            entries.find { if (status == null) false else it.value == status } ?: CONNECTABLE

        // The string holds the value in binary.
        @Suppress("MemberVisibilityCanBePrivate")
        fun fromName(connectable: String?): Connectable =
            fromValue(connectable.takeUnless { it.isNullOrBlank() }?.toIntOrNull(2))
    }
}
