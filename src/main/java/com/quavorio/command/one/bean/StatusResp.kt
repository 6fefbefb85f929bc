/*
 * Gson-mapped response whose helpers make exact, case-sensitive comparisons: isOn needs status
 * "on", success needs errorCode "0", and a null value fails both.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class StatusResp(
    @SerializedName("error_code")
    val errorCode: String? = null,
    @SerializedName("status")
    val status: String? = null
) {

    fun isOn(): Boolean {
        return "on" == status
    }

    fun success(): Boolean {
        return "0" == errorCode
    }

}
