/*
 * Gson-parsed feedback tone reply; the raw status string maps to its enum through getEnum.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetFeedbackToneRsp(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("status")
    val status: String? = null
){
    /**
     * Forwards status, null included, to fromValue.
     */
    fun getEnum(): EnumFeedbackToneConfig? {
        return EnumFeedbackToneConfig.fromValue(status)
    }
}
