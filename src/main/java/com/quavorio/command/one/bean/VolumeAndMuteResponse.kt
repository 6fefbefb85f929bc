/*
 * Gson target for a volume and mute reply; every field is nullable, so absent JSON keys stay null.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class VolumeAndMuteResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("volume_level")
    val volumeLevel: Int? = null,

    @SerializedName("mute_status")
    val muteStatus: String? = null
)
