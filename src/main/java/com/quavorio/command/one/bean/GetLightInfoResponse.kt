/*
 * Gson response with light info whose error code is a string, so success means exactly "0".
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetLightInfoResponse(
    @SerializedName("error_code")
    val errorCode: String? = null,
    @SerializedName("light_info")
    val lightInfo: LightInfo? = null
) {
    fun success(): Boolean {
        return errorCode == "0"
    }
}
