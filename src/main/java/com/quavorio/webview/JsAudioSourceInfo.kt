/*
 * Holds an optional active audio source id and a list of supported sources.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class JsAudioSourceInfo(
    val activeAudioSourceId: String? = null,
    val supportAudioSources: List<AudioSource>? = null
)
