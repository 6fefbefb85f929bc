/*
 * Gson-parsed reply carrying the audio source info and a string error code.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetDeviceAudioSourceListResponse(
    @SerializedName("error_code")
    val errorCode: String? = null,

    @SerializedName("audiosource_info")
    val audioSourceInfo: DeviceAudioSourceInfo? = null,
) {
    /**
     * The code is a string here, so only exactly "0" succeeds; null or "00" fail.
     */
    fun success(): Boolean {
        return "0" == errorCode
    }
}
