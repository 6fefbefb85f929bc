package app.command

import com.google.gson.annotations.SerializedName

/**
 * The Wi-Fi country code to set, sent as "country_code".
 */
data class WifiCountryCodeParams(
    @SerializedName("country_code")
    val countryCode: String,
)
