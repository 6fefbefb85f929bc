/*
 * Holds an integer id and type, both defaulting to zero, plus a changeable display name.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class SoundSource(
    val id: Int = 0,
    val type: Int = 0,

    var displayName: String? = null
)
