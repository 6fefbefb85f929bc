package com.quavorio.webview

import androidx.annotation.Keep

/**
 * Sleep mode data class
 */
@Keep
data class SleepMode(
    val enable: Boolean,
    val soundTimer: Int = 0,
    val soundSource: String? = null,
    val soundType: Int? = null,
    val soundId: Int? = null,
)
