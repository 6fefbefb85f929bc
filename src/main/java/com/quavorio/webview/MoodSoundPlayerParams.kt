/*
 * Request sent to the mood sound player. It pairs an operation code with optional sound name and
 * volume data.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * MoodSound player operation request
 */
@Keep
data class MoodSoundPlayerParams(

    @SerializedName("operate")
    val operate: Int? = null,

    @SerializedName("data")
    val data: MoodSoundPlayerInfo? = null
) : Serializable {

    companion object {
        /**
         * Operation codes for operate, numbered 1 to 4; operate itself may be null.
         */
        const val OPERATE_START_PLAYER = 1
        const val OPERATE_STOP_PLAYER = 2
        const val OPERATE_PLAY_PAUSE = 3
        const val OPERATE_SET_VOLUME = 4
    }
}
