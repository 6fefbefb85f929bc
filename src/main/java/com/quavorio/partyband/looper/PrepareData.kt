/*
 * Flags for the freehand and drum modes and for drum and metronome support.
 */
package com.quavorio.partyband.looper

data class PrepareData(
    val isFreehand: Boolean = true,
    val isDrum: Boolean = true,
    /** 默认开始的时候不支持Drum */
    val drumSupport: Boolean = false,
    /** 默认开始的时候不支持节拍器 */
    val metronomeSupport: Boolean = false,
)
