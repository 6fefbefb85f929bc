/*
 * Mutable holder of display, radio list and audio source, all optional.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class JsGetTuner3FeatureInfo(
    var screenDisplay: ScreenDisplay? = null,
    var radios: List<Radio>? = null,
    var audioSource: Int? = null,
)
