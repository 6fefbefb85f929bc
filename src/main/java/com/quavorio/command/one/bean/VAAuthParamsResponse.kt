/*
 * Response that pairs a nullable error code with a nullable map of VAAuthParams keyed by string.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class VAAuthParamsResponse(
    @SerializedName("error_code")
    val errorCode: Int?,

    @SerializedName("params")
    val vaAuthParams:Map<String, VAAuthParams>?
)
