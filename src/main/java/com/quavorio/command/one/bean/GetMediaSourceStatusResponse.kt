/*
 * Gson decodes a media source status reply, and any key missing from the JSON stays null.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetMediaSourceStatusResponse(
    @SerializedName(value = "error_code")
    val errorCode: Int? = null,
    @SerializedName(value = "media_source")
    val mediaSource: String? = null,
    @SerializedName(value = "media_status")
    val mediaStatus: String? = null,
) {
    /**
     * A null error_code fails, so a reply that lacks the key never reads as success.
     */
    fun success(): Boolean = errorCode != null && errorCode == 0
}
