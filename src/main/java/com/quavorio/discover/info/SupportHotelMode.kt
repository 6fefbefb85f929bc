/*
 * Two-state hotel-mode support flag, each state carrying its integer code, 0 or 1.
 */
package com.quavorio.discover.info

enum class SupportHotelMode(val value: Int) {
    DONT_SUPPORT(0), SUPPORT(1)
}
