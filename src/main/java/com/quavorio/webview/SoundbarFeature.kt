/*
 * Gson models for soundbar feature state, with nested audio sync, rear speaker and smart mode
 * objects. SetSoundbarFeature is a separate, flatter shape for changes: audio sync and rear
 * speaker level are single integers, while smartMode reuses the same SmartMode type. Every field
 * is nullable, so missing JSON keys stay null, and the custom text forms carry a Js prefix instead
 * of the class names.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class SoundbarFeature(
    @SerializedName("audioSync") val audioSync: AudioSync? = null,
    @SerializedName("rearSpeaker") val rearSpeaker: RearSpeaker? = null,
    @SerializedName("supportPersonalListeningMode") val supportPersonalListeningMode: Boolean? = null,
    @SerializedName("supportMultiChannel") val supportMultiChannel: Boolean? = null,
    @SerializedName("supportSoundTuning") val supportSoundTuning: Boolean? = null,
    @SerializedName("supportBroadcasting") val supportBroadcasting: Boolean? = null,
    @SerializedName("pureVoiceStatus") val pureVoiceStatus: Boolean? = null,
    @SerializedName("supportWireless") val supportWireless: Boolean? = null,
    @SerializedName("smartMode") val smartMode: SmartMode? = null,
) {
    // smartMode is left out of the text form
    override fun toString(): String =
        "JsSoundbarFeature(audioSync=$audioSync, rearSpeaker=$rearSpeaker, " +
            "supportPersonalListeningMode=$supportPersonalListeningMode, supportMultiChannel=$supportMultiChannel, " +
            "supportSoundTuning=$supportSoundTuning, supportBroadcasting=$supportBroadcasting, " +
            "pureVoiceStatus=$pureVoiceStatus, supportWireless=$supportWireless)"

    /**
     * Level and enable travel together here, but the change shape sends only one audioSync
     * integer.
     */
    data class AudioSync(@SerializedName("level") val level: Int? = null, @SerializedName("enable") val enable: Boolean? = null) {
        override fun toString(): String = "JsAudioSync(level=$level, enable=$enable)"
    }

    data class RearSpeaker(@SerializedName("level") val level: Int? = null, @SerializedName("status") val status: Int? = null) {
        override fun toString(): String = "JsRearSpeaker(level=$level, status=$status)"
    }

    /**
     * autoSwitch defaults to false, unlike the other fields in this file, which default to null.
     */
    data class SmartMode(
        @SerializedName("autoSwitch") val autoSwitch: Boolean? = false,
        @SerializedName("activeIndex") val activeIndex: Int? = null,
        @SerializedName("supportList") val supportList: List<Int>? = null,
    )

    /**
     * Change shape: audioSync is a plain integer and the rear speaker is sent as rearSpeakerLevel
     * only, without the status held in RearSpeaker.
     */
    data class SetSoundbarFeature(
        @SerializedName("audioSync") val audioSync: Int? = null,
        @SerializedName("rearSpeakerLevel") val rearSpeakerLevel: Int? = null,
        @SerializedName("pureVoiceStatus") val pureVoiceStatus: Boolean? = null,
        @SerializedName("smartMode") val smartMode: SmartMode? = null,
    )
}
