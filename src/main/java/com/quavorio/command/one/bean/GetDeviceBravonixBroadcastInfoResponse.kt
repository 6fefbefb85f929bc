/*
 * Gson-parsed reply holding a string error code and the broadcast info object.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetDeviceBravonixBroadcastInfoResponse(
    @SerializedName("error_code")
    val errorCode: String? = null,

    @SerializedName("info")
    val info: DeviceBravonixBroadcastInfo? = null
)
