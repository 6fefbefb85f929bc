/*
 * Gson model holding two optional links: a cast introduction and a Google Home Play listing.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class GoogleCastUrl(
    @SerializedName("google_cast_intro")
    val googleCastIntro: String? = null,
    @SerializedName("google_play_google_home")
    val googlePlayGoogleHome: String? = null
)
