/*
 * Gson-mapped reply that pairs an error code with an optional streaming status object.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetStreamingStatusRsp(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("status")
    val status: StreamingStatus? = null,
)
