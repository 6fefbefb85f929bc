/*
 * Carries a single effect's gain level, which is null when not given.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MicEffect(
    val gain: Int? = null
) : Serializable
