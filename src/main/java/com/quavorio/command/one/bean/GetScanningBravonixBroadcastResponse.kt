/*
 * Gson decodes this reply, keeping error_code as a string and reading the payload from the data
 * key.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetScanningBravonixBroadcastResponse(
    @SerializedName(value = "error_code")
    val errorCode: String? = null,
    @SerializedName(value = "data")
    val data: ScanningBravonixBroadcast? = null,
)
