/*
 * Auth result report: an optional source plus a nested Result holding a status and an optional
 * reason code.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class VAAuthResult(
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("result")
    val result: Result? = null
) {
    /**
     * Mapped from the JSON keys status and reason_code.
     */
    data class Result(
        @SerializedName("status")
        val status: String,
        @SerializedName("reason_code")
        val reasonCode: String?,
    )
}
