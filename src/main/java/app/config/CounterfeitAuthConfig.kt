/*
 * Gson model of a signed payload that maps string keys to per-device counterfeit-check settings.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class CounterfeitAuthConfig(
    @SerializedName("payload")
    val payload: Map<String, CounterfeitAuthDeviceConfig>? = null,
    @SerializedName("signature")
    val signature: String? = null
)
