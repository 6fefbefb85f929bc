package com.quavorio

import com.blankj.utilcode.util.ConvertUtils

/**
 * Density-independent pixels to pixels, rounded to the nearest pixel.
 */
fun Number.roundToInt(): Int = ConvertUtils.dp2px(toFloat())

@JvmName("roundDpToInt")
fun roundToInt(dp: Number): Int = dp.roundToInt()

/** The value in pixels of this many density-independent pixels. */
val Number.dp: Int
    get() = roundToInt()
