package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The page's request to connect to (action 1) or leave (action 0) a broadcaster, or to switch
 * to one of its sub groups. Every field is null when absent from the JSON.
 */
@Keep
data class JSConnectBravonixParams(
    val action: Int? = null,
    val id: String? = null,
    val subGroupId: Int? = null,
    val accessCode: String? = null
) : Serializable
