/*
 * Encodes AirTouch group membership as 0 or 1, with opposite() flipping between the two.
 */
package com.quavorio.discover.info

enum class AirTouchGroupStatus(val value: Int, val statusName: String) {
    NOT_IN_AIR_TOUCH_GROUP(0, "NOT in AirTouch Group"),
    IN_AIR_TOUCH_GROUP(1, "in AirTouch Group");

    fun opposite(): AirTouchGroupStatus {
        return when (this) {
            IN_AIR_TOUCH_GROUP -> NOT_IN_AIR_TOUCH_GROUP
            NOT_IN_AIR_TOUCH_GROUP -> IN_AIR_TOUCH_GROUP
        }
    }

    companion object{
        /**
         * Null or an unmatched value such as 2 gives NOT_IN_AIR_TOUCH_GROUP.
         */
        fun fromValue(digit: Int?) = entries.firstOrNull { digit != null && it.value == digit } ?: NOT_IN_AIR_TOUCH_GROUP
    }
}
