/*
 * Gson model of two optional Tidal strings; missing keys stay null.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class TidalUrl(
    @SerializedName("tidal_connect")
    val tidalConnect: String? = null,

    @SerializedName("google_play_tidal")
    val googlePlayTidal: String? = null
)
