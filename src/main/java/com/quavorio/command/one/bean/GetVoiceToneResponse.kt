/*
 * Gson-mapped voice tone reply whose integer status is checked against an enum value.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 * {
 *      "error_code": 0,
 * 	"status": 1
 * }
 */
data class GetVoiceToneResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("status")
    val status: Int? = null,
) {
    /**
     * A null status gives false, and otherwise it is true only when the status matches the ENABLE
     * value.
     */
    fun getEnable(): Boolean {
        return status != null && EnumVoiceToneStatus.ENABLE.value == status
    }

    /**
     * Only an explicit error_code of 0 succeeds, and null fails.
     */
    fun success(): Boolean {
        return errorCode != null && errorCode == 0
    }
}
