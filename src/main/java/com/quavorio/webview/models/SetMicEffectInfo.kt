/*
 * Models a mic effect change whose JSON keys come from the SerializedName annotations; every field
 * is nullable with a null default, so absent keys stay null.
 */
package com.quavorio.webview.models

import com.google.gson.annotations.SerializedName

data class SetMicEffectInfo(
    @SerializedName("effects") val effects: MicEffects? = null,

    @SerializedName("eqPresetActiveId") val eqPresetActiveId: String? = null,

    @SerializedName("volumeInfo") val volumeInfo: MicVolumeInfo? = null,
) {
    data class MicEffects(
        @SerializedName("bass") val bass: MicEqInfo? = null,
        @SerializedName("treble") val treble: MicEqInfo? = null,
        @SerializedName("echo") val echo: MicEqInfo? = null,
    )

    /**
     * Each effect carries only a gain value.
     */
    data class MicEqInfo(
        @SerializedName("gain") val gain: Int? = null,
    )

    /**
     * micIndex is a string here, not a number.
     */
    data class MicVolumeInfo(
        @SerializedName("micIndex") val micIndex: String? = null,
        @SerializedName("volume") val volume: Int? = null,
    )
}
