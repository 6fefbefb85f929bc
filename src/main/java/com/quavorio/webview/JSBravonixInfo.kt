/*
 * Groups the role, scan state and timeout, details of the broadcasting and connected broadcasters,
 * and a use flag; only scanning is mutable.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class JSBravonixInfo(
    val role: Int? = null,
    var scanning: Boolean? = null,
    val scanTimeoutSeconds: Int? = null,
    val broadCastingInfo: JSBravonixBroadcaster? = null,
    val connectedInfo: JSBravonixBroadcaster? = null,
    val canUseBravonix: Boolean? = null
) : Serializable
