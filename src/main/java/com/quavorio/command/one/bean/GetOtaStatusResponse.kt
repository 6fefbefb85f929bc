/*
 * Gson decodes an OTA status reply into a nullable errorCode and otaStatus; no success() helper
 * exists here.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetOtaStatusResponse(
    @SerializedName(value = "error_code")
    val errorCode: Int? = null,
    @SerializedName(value = "ota_status")
    val otaStatus: OtaStatus? = null,
)
