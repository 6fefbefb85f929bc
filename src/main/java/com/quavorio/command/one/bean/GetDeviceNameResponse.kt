/*
 * Gson-parsed device name reply whose error code and editability flag both arrive as strings.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetDeviceNameResponse(
    @SerializedName("error_code")
    val errorCode: String? = null,

    @SerializedName("device_name")
    val deviceName: String? = null,

    @SerializedName("name_editable")
    val nameEditable: String? = null,
) {
    /**
     * Only the exact lowercase "true" counts; "True", "1" or null give false.
     */
    fun editable(): Boolean {
        return nameEditable == "true"
    }

    /**
     * Success needs the string to equal exactly "0".
     */
    fun success(): Boolean {
        return "0" == errorCode
    }
}
