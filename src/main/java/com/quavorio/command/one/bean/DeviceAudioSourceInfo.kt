/*
 * Gson-mapped audio source state: the active source string plus the list of supported sources.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class DeviceAudioSourceInfo(
    @SerializedName("active_source")
    var activeSource: String? = null,
    @SerializedName("support_sources")
    var supportSources: List<DeviceAudioSource>? = null
)
