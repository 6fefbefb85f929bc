/*
 * Soundscape V2 section; its mix flag is stored as text written by the two setters.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SmartBtnConfigSoundscapeV2(
    @SerializedName("mix_with_music") var mixWithMusic: String? = null,
    @SerializedName("percent_of_volume") var percentOfVolume: Int? = null
) {
    fun disableMixWithMusic() {
        mixWithMusic = "disabled"
    }

    fun enableMixWithMusic() {
        mixWithMusic = "enabled"
    }

    /**
     * Kotlin's equals on a nullable string means null or any other text gives false, not an
     * exception.
     */
    fun isMixWithMusicEnabled(): Boolean {
        return mixWithMusic.equals("enabled", ignoreCase = true)
    }

    override fun toString(): String {
        return "mixWithMusic[$mixWithMusic] percentOfVolume[$percentOfVolume]"
    }
}
