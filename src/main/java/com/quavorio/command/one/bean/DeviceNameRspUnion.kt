/*
 * Gson-mapped reply giving a device name and whether it is editable.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class DeviceNameRspUnion(
    @SerializedName("name")
    val name: String?,
    @SerializedName("editable")
    val editable: Boolean
)
