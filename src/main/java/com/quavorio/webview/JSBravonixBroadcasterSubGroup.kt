package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Used in JSBravonixBroadcaster.subGroups; any field here may be null.
 */
@Keep
data class JSBravonixBroadcasterSubGroup(
    val id: Int? = null,
    val name: String? = null,
    val isActive: Boolean? = null,
    val isSupported: Boolean? = null,
    val audioQuality: Int? = null
) : Serializable
