/*
 * Gson decodes the reply into nullable fields; success() is true only when error_code is present
 * and exactly zero.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetMediaSourceResponse(
    @SerializedName(value = "error_code")
    val errorCode: Int? = null,
    @SerializedName(value = "media_source")
    val mediaSource: String? = null,
) {
    fun success(): Boolean = errorCode != null && errorCode == 0
}
