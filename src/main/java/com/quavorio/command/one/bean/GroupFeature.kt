/*
 * Serializable list of the feature names a group reports; it defaults to empty.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GroupFeature(
    @SerializedName("features")
    var features: List<String> = emptyList()
) : Serializable {

    /**
     * Known feature strings. The features list is plain strings, so it can also hold names not
     * listed here.
     */
    companion object {
        const val SMART_SOUND_MODE = "smart_sound_mode"
        const val PERSONAL_LISTENING_MODE = "personal_listening_mode"
        const val FLEX_LISTENING = "flex_listening"
        const val PURE_VOICE = "pure_voice"
        const val DEEP_SLEEP = "deep_sleep"
        const val REAR_SPEAKER_STATUS = "rear_speaker_status"
    }
}
