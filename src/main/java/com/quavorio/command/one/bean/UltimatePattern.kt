/*
 * Numbers the pattern constants 1 to 11 and looks up a number to get its constant back.
 */
package com.quavorio.command.one.bean

enum class UltimatePattern(val value: Int) {
    NEON(1),
    LOOP(2),
    BOUNCE(3),
    TRIM(4),
    SWITCH(5),
    FREEZE(6),
    LIGHTNING(7),
    GLITCH(8),
    CAMPFIRE(9),
    GRAVITY(10),
    RANDOM(11);

    companion object {
        /**
         * Linear search: 5 returns SWITCH, while 0 or 12 returns null.
         */
        fun fromValue(value: Int): UltimatePattern? =
            entries.firstOrNull { it.value == value }
    }
}
