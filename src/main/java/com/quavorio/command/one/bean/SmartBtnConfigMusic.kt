/*
 * Music section naming an album cover and music id, both empty strings until set.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SmartBtnConfigMusic(
    @SerializedName("album_cover") var albumCover: String = "",
    @SerializedName("music_id") var musicId: String = ""
) {
    override fun toString(): String {
        return "albumCover[$albumCover] musicId[$musicId]"
    }
}
