/*
 * Holds an optional, mutable reset time counted in seconds.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class KnobResetTime(
    var timeSecond: Int? = null
)
