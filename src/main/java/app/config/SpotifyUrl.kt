/*
 * Two optional link strings Gson reads from the JSON keys shown; absent keys stay null.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class SpotifyUrl(
    @SerializedName("how_to_stream_with_spotify_connect") val howToStreamWithSpotifyConnect: String? = null,
    @SerializedName("google_play_spotify") val googlePlaySpotify: String? = null
)
