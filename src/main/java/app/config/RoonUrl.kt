/*
 * Gson maps three snake_case JSON keys to these optional link strings; missing keys stay null.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class RoonUrl(
    @SerializedName("roon_home") val roonHome: String? = null,
    @SerializedName("roon_redeem_format") val roonRedeemFormat: String? = null,
    @SerializedName("google_play_roon") val googlePlayRoon: String? = null
)
