/*
 * Gson maps the client_id and product_id JSON keys into these two private nullable strings.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class AvsInfo(
    @SerializedName("client_id") private val clientId: String? = null,
    @SerializedName("product_id") private val productId: String? = null
)
