package com.quavorio

/**
 * VA Authentication Result
 */
enum class EnumVAResult (val value: String) {
    /**
     * The outcome is carried as the strings "true" and "false", not as a Boolean.
     */
    TRUE("true"),
    FALSE("false"),
}
