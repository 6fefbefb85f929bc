/*
 * Gson-mapped reply listing the supported voice locale tags, plus an error code and a success
 * check.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 *       "error_code": 0,
 * 	"supported_locale": [
 * 		"en-US",
 * 		"en-UK",
 * 		"default"
 *       ]
 */
data class GetSupportedVoiceLanguageResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("supported_locale")
    val supportedLocale: List<String>? = null,
) {
    /**
     * A null error_code means failure, and only 0 succeeds.
     */
    fun success(): Boolean {
        return errorCode != null && errorCode == 0
    }
}
