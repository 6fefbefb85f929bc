/*
 * Gson bean carrying the device's active audio source, read from the active_source key.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class NotifyDeviceAudioSourceResponse constructor(
    @SerializedName("active_source")
    public var activeSource: DeviceAudioSource? = null
)
