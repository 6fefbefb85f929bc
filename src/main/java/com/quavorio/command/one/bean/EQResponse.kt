/*
 * Gson-mapped equalizer reply carrying an error code and an optional setting.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class EQResponse(
    @SerializedName("error_code")
    val errorCode: String? = null,
    @SerializedName("eq_setting")
    var eqSetting: EQSetting? = null
) {
    fun success(): Boolean {
        // Exact string match, so a null or "00" code counts as failure.
        return errorCode == "0"
    }
}
