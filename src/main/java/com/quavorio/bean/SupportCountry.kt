/*
 * Gson model carrying the country strings under "supported_countries".
 */
package com.quavorio.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SupportCountry (

    @SerializedName("supported_countries")
    val supportedCountries: List<String>
)
