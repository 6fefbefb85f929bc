/*
 * Gson model of two optional hi_play links read from JSON; absent keys stay null.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class HiPlayUrl(
    @SerializedName("hi_play_url")
    val hiPlayUrl: String? = null,
    @SerializedName("learn_more_about_hi_play")
    val learnMoreAboutHiPlay: String? = null
)
