/*
 * Gson-mapped params wrapper that reads the product_usage JSON key into a nullable ProductUsage.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.ProductUsage

data class ProductUsageParams(
    @SerializedName("product_usage") val productUsage: ProductUsage? = null
) {
    override fun toString(): String = "Params(productUsage=$productUsage)"
}
