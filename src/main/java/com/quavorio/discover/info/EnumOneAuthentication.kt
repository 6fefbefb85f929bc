/*
 * Maps an ordinal to an authentication state.
 */
package com.quavorio.discover.info

enum class EnumOneAuthentication {
    NON_AUTHENTICATION,
    AUTHENTICATION;

    companion object {
        /**
         * Returns null for ordinals outside 0..1.
         */
        fun fromOrdinal(value: Int): EnumOneAuthentication? {
            return EnumOneAuthentication.entries.find { it.ordinal == value }
        }
    }

}
