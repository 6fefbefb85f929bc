/*
 * Gson decodes a QSymphony info reply whose error_code arrives as a string.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetQSymphonyInfoResponse(
    @SerializedName(value = "error_code")
    val errorCode: String? = null,
    @SerializedName(value = "qsymphony_info")
    val qSymphonyInfo: QSymphonyInfo? = null,
) {
    /**
     * A non-numeric code such as "abc" throws in toInt, and runCatching maps that to false; "0"
     * succeeds.
     */
    fun success(): Boolean = runCatching { errorCode != null && errorCode.toInt() == 0 }.getOrDefault(false)
}
