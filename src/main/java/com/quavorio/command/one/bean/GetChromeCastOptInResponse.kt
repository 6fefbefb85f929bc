/*
 * Gson-parsed Chromecast opt-in reply, read through two boolean checks on its fields.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetChromeCastOptInResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("opt_in")
    val optIn: String? = null,
) {
    /**
     * True only on an exact match with ChromeCastOpt.ON's value; null or any other string gives
     * false.
     */
    fun isEnable(): Boolean {
        return ChromeCastOpt.ON.value == optIn
    }

    /**
     * Only a present numeric code of 0 counts as success.
     */
    fun success(): Boolean {
        return errorCode != null && errorCode == 0
    }
}
