/*
 * Parses a multiroom role string into its enum entry.
 */
package com.quavorio.command.one.bean

enum class EnumMultiroomRole(val value: String) {
    SINGLE("single"),
    PRIMARY("primary"),
    SECONDARY("secondary"),
    ;

    companion object {
        /**
         * Null or an unrecognised string returns null rather than SINGLE, and matching is exact
         * and case-sensitive.
         */
        fun fromValue(source: String?): EnumMultiroomRole? {
            for (enum in EnumMultiroomRole.entries) {
                if (enum.value == source) {
                    return enum
                }
            }
            return null
        }
    }
}
