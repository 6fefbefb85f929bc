/*
 * Gson-mapped status holding a nested Info with two nullable integer fields.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SpotifyTapInfo(
    @SerializedName("info")
    val info: Info?,
) {

    data class Info(
        @SerializedName("configured_flag")
        val configuredFlag: Int?,
        @SerializedName("token_status")
        val tokenStatus: Int?
    )

    /**
     * The token counts as valid only when tokenStatus is exactly 1, so a null info or a null
     * tokenStatus gives false.
     */
    fun hasValidToken(): Boolean {
        return info?.tokenStatus == 1
    }
}
