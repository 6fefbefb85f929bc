/*
 * Pairs an optional pattern id with an optional boolean status.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class LightPatternStatus(
    val patternId: String? = null,
    val status: Boolean? = null
) : Serializable
