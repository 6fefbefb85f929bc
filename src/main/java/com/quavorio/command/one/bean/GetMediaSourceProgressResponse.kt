/*
 * Gson response reporting a media item's duration and position in milliseconds.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetMediaSourceProgressResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("duration_in_ms")
    val durationInMs: Long? = null,
    @SerializedName("position_in_ms")
    val positionInMs: Long? = null
) {
    /**
     * A missing error code counts as failure, since null never equals 0.
     */
    fun success(): Boolean = errorCode == 0
}
