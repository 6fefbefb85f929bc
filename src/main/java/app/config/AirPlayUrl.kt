/*
 * Gson model for one optional AirPlay link; a missing key leaves it null.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class AirPlayUrl(
    @SerializedName("learn_more_about_airplay")
    val learnMoreAboutAirplay: String? = null
)
