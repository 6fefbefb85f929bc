/*
 * Keeps the flex_info value as an untyped Gson JsonObject, and it is null when the key is absent.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class FlexInfoParams(@SerializedName("flex_info") val flexInfo: JsonObject? = null) {
    override fun toString(): String = "Params(flexInfo=$flexInfo)"
}
