/*
 * Gson-mapped request body carrying one required, non-null status string.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class StatusReq(
    @SerializedName("status")
    val status: String
)
