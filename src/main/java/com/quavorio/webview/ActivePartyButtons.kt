package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

/**
 * JSON Message
 * Property names and types must match the JSON messages exactly
 *
    [ActivePartyButtons]
    {
        "activeVocal":string,
        "activeVibeTone":string,
        "activeDJSound":string
    }
*/

@Keep
data class ActivePartyButtons (
    val activeVocal : String? = null,
    val activeVibeTone : String? = null,
    val activeDJSound : String? = null
) : Serializable
