package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One microphone of the "micphones" list in MicrophoneInfo.
 */
data class Microphone(
    @SerializedName("volume_level")
    var volumeLevel: Int? = null,
    @SerializedName("battery_level")
    var batteryLevel: Int? = null,
    @SerializedName("charging")
    var isCharging: Boolean? = null,
    @SerializedName("color_id")
    var colorId: Int? = null,
    @SerializedName("hw_version")
    var hwVersion: String? = null,
    @SerializedName("connect_type")
    var connectType: Int? = null,
) : Serializable
