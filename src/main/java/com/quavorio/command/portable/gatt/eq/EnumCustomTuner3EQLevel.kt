package com.quavorio.command.portable.gatt.eq

// The table has no levels: fromValue finds nothing and the caller's own fallback runs.
enum class EnumCustomTuner3EQLevel(val value: Int, val gain: Double) {
    ;

    companion object {

        fun fromValue(target: Int): EnumCustomTuner3EQLevel? {
            return values().find { target == it.value }
        }
    }
}
