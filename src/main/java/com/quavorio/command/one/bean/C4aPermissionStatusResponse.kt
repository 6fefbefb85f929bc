/*
 * Gson-mapped reply with an integer error code and a permission status checked against
 * EnumC4aPermissionStatus.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class C4aPermissionStatusResponse(
    @SerializedName("error_code") val errorCode: Int? = null,
    @SerializedName("status") val status: Int? = null
) {
    /**
     * A missing error code counts as failure.
     */
    fun success(): Boolean = errorCode != null && errorCode == 0
    fun getEnable(): Boolean {
        // A null status is never enabled.
        return (EnumC4aPermissionStatus.ON.value == status)
    }

    override fun toString() = "errorCode[$errorCode] status[$status]"
}
