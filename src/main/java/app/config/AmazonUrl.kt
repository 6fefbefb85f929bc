/*
 * Gson model of four optional Amazon and Alexa strings; each field stays null when its JSON key is
 * missing.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class AmazonUrl(
    @SerializedName("google_play_amazon_alexa")
    val googlePlayAmazonAlexa: String? = null,

    @SerializedName("multi_room_music")
    val multiRoomMusic: String? = null,

    @SerializedName("setup_a_preferred_speaker")
    val setupPreferredSpeaker: String? = null,

    @SerializedName("alexa_mrm")
    val alexaMrm: String? = null
)
