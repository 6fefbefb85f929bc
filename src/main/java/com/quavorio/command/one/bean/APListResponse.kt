/*
 * Scan reply from Gson: an error code plus the list of access points.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class APListResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("ap_list")
    val apList: List<APItem>? = null
)
