/*
 * Gson-parsed Bluetooth config reply; the raw automatic string is mapped to its enum on request.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetBluetoothConfigRsp(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("automatic")
    val automatic: String? = null
){
    /**
     * Hands the possibly null automatic value straight to fromValue.
     */
    fun getEnum(): EnumBluetoothConfig? {
        return EnumBluetoothConfig.fromValue(automatic)
    }
}
