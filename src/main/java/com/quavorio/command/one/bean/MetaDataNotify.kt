/*
 * Holds track metadata from a notification as parsed by Gson: album, three cover sizes, artist,
 * title, duration, position, service, provider app and two integer flags; every field is nullable
 * and defaults to null, so absent keys stay null.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class MetaDataNotify(
    @SerializedName("album") val album: String? = null,
    @SerializedName("album-cover-large") val albumCoverLarge: String? = null,
    @SerializedName("album-cover-medium") val albumCoverMedium: String? = null,
    @SerializedName("album-cover-small") val albumCoverSmall: String? = null,
    @SerializedName("artist") val artist: String? = null,
    @SerializedName("duration") val duration: Long? = null,
    @SerializedName("metadata_clean") val metadataClean: Int? = null,
    @SerializedName("player_control") val playerControl: Int? = null,
    @SerializedName("position") val position: Long? = null,
    @SerializedName("provider_app") val providerApp: String? = null,
    @SerializedName("service") val service: String? = null,
    @SerializedName("title") val title: String? = null
) {
}
