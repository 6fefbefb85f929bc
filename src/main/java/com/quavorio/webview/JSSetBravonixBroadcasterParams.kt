package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The page's request to start (isActive) or stop this device's own broadcast, with the name,
 * audio quality and access code it is advertised under.
 */
@Keep
data class JSSetBravonixBroadcasterParams(
    val isActive: Boolean = false,
    val name: String? = null,
    val audioQuality: Int? = null,
    val needAuth: Boolean? = null,
    val accessCode: String? = null
) : Serializable
