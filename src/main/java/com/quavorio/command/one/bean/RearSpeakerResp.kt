/*
 * Gson response listing rear speakers together with an error code.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class RearSpeakerResp(
    @SerializedName("error_code")
    val error_code: String?,
    @SerializedName("rears")
    val rears: List<Rear>?
) {
    /**
     * A null code, or any code other than "0", counts as failure.
     */
    fun success(): Boolean {
        return error_code == "0"
    }
}
