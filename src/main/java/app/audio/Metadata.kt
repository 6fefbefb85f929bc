/*
 * Holds the current track's details, parsed by Gson from JSON that mixes hyphenated and snake_case
 * keys. Absent keys stay null. Of the three private cover URLs, other code can reach only the one
 * that getAlbumCover chooses by size.
 */
package app.audio

import com.google.gson.annotations.SerializedName

data class Metadata(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("album")
    val album: String? = null,

    @SerializedName("album-cover-large")
    private val albumCoverLarge: String? = null,

    @SerializedName("album-cover-medium")
    private val albumCoverMedium: String? = null,

    @SerializedName("album-cover-small")
    private val albumCoverSmall: String? = null,

    @SerializedName("service-artist-uri")
    private val serviceArtistUri: String? = null,

    @SerializedName("service-track-uri")
    private val serviceTrackUri: String? = null,

    @SerializedName("stream-uri")
    private val streamUri: String? = null,

    @SerializedName("artist")
    val artist: String? = null,

    @SerializedName("playlist")
    private val playlist: String? = null,

    @SerializedName("repeat")
    private val repeat: String? = null,

    @SerializedName("shuffle")
    private val shuffle: Int? = null,

    @SerializedName("duration_in_ms")
    val durationInMs: Long? = null,

    @SerializedName("metadata_clean")
    private val metadataClean: Int? = null,

    @SerializedName("player_control")
    private val playerControl: Int? = null,

    @SerializedName("position_in_ms")
    val positionInMs: Long? = null,

    @SerializedName("provider_app")
    val providerApp: String? = null,

    @SerializedName("media_source")
    val mediaSource: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("quality")
    private val quality: String? = null
) {
    // Returns the largest cover with visible text. For example, if large is "" and medium is
    // "m.jpg", large fails the blank check and medium is returned.
    fun getAlbumCover(): String? {
        // isNullOrBlank rejects null, empty and whitespace-only strings alike.
        if (!albumCoverLarge.isNullOrBlank()) {
            return albumCoverLarge
        }
        if (!albumCoverMedium.isNullOrBlank()) {
            return albumCoverMedium
        }
        if (!albumCoverSmall.isNullOrBlank()) {
            return albumCoverSmall
        }
        // Null when all three covers are missing or blank, so callers must handle having no image.
        return null
    }
}
