/*
 * Gson-parsed device info reply with a numeric success check and a multi-line text form.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetDeviceInfoResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("device_info")
    val deviceInfo: DeviceInfo? = null
) {
    /**
     * Only a present code of 0 counts as success.
     */
    fun success(): Boolean {
        return errorCode != null && errorCode == 0
    }

    /**
     * trimIndent strips the shared leading space and the blank edge lines, giving one field per
     * line.
     */
    override fun toString(): String {
        return ("""
 errorCode[${errorCode}]
 deviceInfo[${deviceInfo}]
 
 """.trimIndent())
    }
}
