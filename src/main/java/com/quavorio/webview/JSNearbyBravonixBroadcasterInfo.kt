package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The broadcasters found nearby, as sent to the page; null when none is known.
 */
@Keep
data class JSNearbyBravonixBroadcasterInfo(
    val sourceList: List<JSBravonixBroadcaster>? = null
) : Serializable
