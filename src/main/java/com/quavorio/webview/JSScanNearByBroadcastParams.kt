package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The page's request to start (action 1) or stop (action 0) scanning for nearby broadcasters.
 */
@Keep
data class JSScanNearByBroadcastParams(
    val action: Int? = null
) : Serializable
