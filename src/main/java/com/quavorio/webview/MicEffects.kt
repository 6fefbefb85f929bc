/*
 * Groups bass, echo and treble effects; each may be left null.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MicEffects(
    val bass: MicEffect? = null,
    val echo: MicEffect? = null,
    val treble: MicEffect? = null
) : Serializable
