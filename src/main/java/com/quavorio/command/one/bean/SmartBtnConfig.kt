/*
 * Gson-mapped settings grouping the music, soundscape, timer, volume and atmos sections; music,
 * timer and atmos start with default objects, while the other three stay null until set.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SmartBtnConfig(
    @SerializedName("music") var music: SmartBtnConfigMusic = SmartBtnConfigMusic(),
    @SerializedName("soundscape") var soundscape: SmartBtnConfigSoundscape? = null,
    @SerializedName("timer") var timer: SmartBtnConfigTimer = SmartBtnConfigTimer(),
    @SerializedName("soundscapeV2") var soundscapeV2: SmartBtnConfigSoundscapeV2? = null,
    @SerializedName("volume") var volume: SmartBtnConfigVolume? = null,
    @SerializedName("atmos") var atmos: SmartBtnConfigAtmos = SmartBtnConfigAtmos()
) {
    /**
     * A non-null soundscapeV2 section is what marks V2 as supported, so a config without that
     * section reads as false.
     */
    val supportSoundScapeV2: Boolean
        get() = soundscapeV2 != null

    /**
     * Each section goes on its own line, and a null section prints as null inside its braces.
     */
    override fun toString(): String {
        return "music{ $music }\n" +
                "soundscape{ $soundscape }\n" +
                "timer{ $timer }\n" +
                "soundscapeV2{ $soundscapeV2 }\n" +
                "volume{ $volume }\n" +
                "atmos{ $atmos }\n"
    }
}
