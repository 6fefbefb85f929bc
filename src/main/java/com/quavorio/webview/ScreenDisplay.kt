/*
 * Carries one integer brightness value, defaulting to 0 when omitted.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class ScreenDisplay(
    val brightness: Int = 0
)
