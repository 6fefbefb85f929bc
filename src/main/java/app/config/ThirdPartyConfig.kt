/*
 * Gson model grouping link objects for eight third-party services, each under its own JSON key.
 * Each field is nullable and defaults to null, so a missing service leaves only its own field
 * null.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class ThirdPartyConfig(
    @SerializedName("google_cast_url")
    val googleCastUrl: GoogleCastUrl? = null,

    @SerializedName("roon_url")
    val roonUrl: RoonUrl? = null,

    @SerializedName("amazon_url")
    val amazonUrl: AmazonUrl? = null,

    @SerializedName("spotify_url")
    val spotifyUrl: SpotifyUrl? = null,

    @SerializedName("tidal_url")
    val tidalUrl: TidalUrl? = null,

    @SerializedName("airplay_url")
    val airplayUrl: AirPlayUrl? = null,

    @SerializedName("veltabex_url")
    val veltabexUrl: VeltabexUrl? = null,

    @SerializedName("hi_play_url")
    val hiPlayUrl: HiPlayUrl? = null
)
