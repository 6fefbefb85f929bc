/*
 * Mutable holder of three optional sleep-mode values, all defaulting to null.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class JsGetHorizon3SleepMode(
    var soundSource: SoundSource? = null,
    var soundTimer: Int? = null,
    var ambientLight: AmbientLight? = null,
)
