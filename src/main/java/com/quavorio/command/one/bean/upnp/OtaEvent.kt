/*
 * Gson target for an update event: kind, type, integer progress and version, each null when its
 * key is missing.
 */
package com.quavorio.command.one.bean.upnp

import com.google.gson.annotations.SerializedName

data class OtaEvent(
    @SerializedName("event_type")
    val eventType: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("progress")
    val progress: Int? = null,
    @SerializedName("version")
    val version: String? = null
)
