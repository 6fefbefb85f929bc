/*
 * Wraps the typed metadata object and the untyped metadata_ext JSON from a
 * notifyMediaSourceMetaData event. The getters reach into Metadata with safe calls, so each of
 * them yields null when the metadata key is absent. The companion's matches lets a caller
 * recognize the raw payload through isEvent.
 */
package app.notify

import app.audio.Metadata
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class MediaMetadataProps(
    @SerializedName("metadata") private val metadata: Metadata? = null,
    @SerializedName("metadata_ext") private val metadataExt: JsonObject? = null
) {

    fun getAlbum(): String? {
        return metadata?.album
    }

    fun getArtist(): String? {
        return metadata?.artist
    }

    /**
     * Duration and position are in milliseconds, taken from durationInMs and positionInMs.
     */
    fun getDuration(): Long? {
        return metadata?.durationInMs
    }

    fun getMetadata(): Metadata? {
        return metadata
    }

    fun getMetadataExt(): JsonObject? {
        return metadataExt
    }

    fun getPosition(): Long? {
        return metadata?.positionInMs
    }

    fun getTitle(): String? {
        return metadata?.title
    }

    fun getAlbumCover(): String? {
        return metadata?.getAlbumCover()
    }

    override fun toString(): String {
        return "Props(metadata=$metadata, metadataExt=$metadataExt)"
    }

    companion object {
        fun matches(payload: JsonObject): Boolean {
            return isEvent(payload, "notifyMediaSourceMetaData")
        }
    }
}
