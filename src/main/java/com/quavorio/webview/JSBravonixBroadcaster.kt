/*
 * Describes one broadcaster: its id, role, name, access settings and optional subgroups, with
 * every field nullable and defaulting to null.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class JSBravonixBroadcaster(
    val id: String? = null,
    val role: Int? = null,
    val name: String? = null,
    val needAuth: Boolean? = null,
    val accessCode: String? = null,
    val subGroups: List<JSBravonixBroadcasterSubGroup>? = null
) : Serializable
