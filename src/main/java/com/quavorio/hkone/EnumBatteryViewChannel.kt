/*
 * Lists which channel badge, if any, the battery view shows.
 */
package com.quavorio.hkone

enum class EnumBatteryViewChannel {
    NONE,
    LEFT,
    RIGHT,
}
