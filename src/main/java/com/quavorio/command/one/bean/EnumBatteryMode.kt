package com.quavorio.command.one.bean

/**
 * The power source of the device.
 */
enum class EnumBatteryMode {
    /**
     * The device works by charging (AC power).
     */
    AC,

    /**
     * The device works by battery (DC power).
     */
    DC
}
