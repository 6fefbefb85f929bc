/*
 * Gson-mapped, serializable snapshot of player state: operation, mute flag, volume, track, artist,
 * moment type and music source. Each field is nullable, so a missing JSON key becomes null.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class PlayerInfo(
    @SerializedName("operation")
    val operation: String?,

    @SerializedName("muteStatus")
    val muteStatus: Boolean?,

    @SerializedName("volume")
    val volume: Int?,

    @SerializedName("songName")
    val songName: String?,

    @SerializedName("artistName")
    val artistName: String?,

    @SerializedName("momentType")
    val momentType: String?,

    @SerializedName("musicSource")
    val musicSource: String?
) : Serializable
