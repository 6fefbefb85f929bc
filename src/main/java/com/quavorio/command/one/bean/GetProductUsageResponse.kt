/*
 * Gson decodes a product usage reply into nullable fields.
 */
package com.quavorio.command.one.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetProductUsageResponse(
    @SerializedName(value = "error_code")
    val errorCode: Int? = null,
    @SerializedName(value = "product_usage")
    val productUsage: ProductUsage? = null
) {
    fun success(): Boolean = errorCode != null && errorCode == 0
}
