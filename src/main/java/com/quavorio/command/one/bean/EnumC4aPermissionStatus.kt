package com.quavorio.command.one.bean

/**
 * The ON or OFF state of C4A Permission.
 */
enum class EnumC4aPermissionStatus(
    val value: Int
) {
    /**
     * the option is not on
     */
    OFF(0),

    /**
     * the option is on
     */
    ON(1),
}
