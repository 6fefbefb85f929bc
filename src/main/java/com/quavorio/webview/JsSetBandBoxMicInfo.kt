/*
 * Immutable; channelId must be given, while the other two Ints are nullable without defaults.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class JsSetBandBoxMicInfo(
    val channelId: Int,
    val reverbVolumn: Int?,
    val echoVolumn: Int?,
)
