/*
 * Gson-mapped reply carrying the current voice locale tag and an error code.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 *      "error_code": 0,
 * 	"locale": "en-US"
 */
data class GetVoiceLanguageResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("locale")
    val locale: String? = null,
) {
    /**
     * An absent error_code gives false, and only 0 counts as success.
     */
    fun success(): Boolean {
        return errorCode != null && errorCode == 0
    }
}
