/*
 * Holds one snapshot of light-show state as JSON-mapped fields. It covers mode, lighting on/off,
 * brightness, speed, colour, sunset timer, preview, sync and mood-sound settings, with pending
 * mode, preset and colour values kept beside the current ones.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each JSON key equals its property name, so renaming a property leaves the wire format unchanged.
 * Gson can build this class without running its constructor, so a missing key for a non-null Int
 * or Boolean leaves 0 or false. Java serialization also needs the nested element and effect types
 * to be serializable.
 */
@Keep
data class LightShowFusionData(
    @SerializedName("mode") val mode: Int,
    @SerializedName("pendingMode") val pendingMode: Int? = null,
    @SerializedName("isLightingOn") val isLightingOn: Boolean,
    @SerializedName("brightness") val brightness: Int,
    @SerializedName("speed") val speed: Int,
    @SerializedName("elements") val elements: List<LightingElement>? = null,
    @SerializedName("colorID") val colorID: Int? = null,
    @SerializedName("r") val r: Int? = null,
    @SerializedName("g") val g: Int? = null,
    @SerializedName("b") val b: Int? = null,
    @SerializedName("customColor") val customColor: String? = null,
    @SerializedName("isLoopingSingleOn") val isLoopingSingleOn: Boolean? = null,
    @SerializedName("pendingPreset") val pendingPreset: Int? = null,
    @SerializedName("pendingCustomColor") val pendingCustomColor: String? = null,
    @SerializedName("effectInfoList") val effectInfoList: List<LightShowFusionEffectInfo>? = null,
    @SerializedName("sunsetMode") val sunsetMode: Boolean,
    @SerializedName("sunsetCountdown") val sunsetCountdown: Int? = null,
    @SerializedName("sunsetDuration") val sunsetDuration: Int? = null,
    @SerializedName("isPreviewMode") val isPreviewMode: Boolean,
    @SerializedName("syncingStatus") val syncingStatus: Int,
    @SerializedName("isMoodSoundOn") val isMoodSoundOn: Boolean,
    @SerializedName("moodSoundMode") val moodSoundMode: Int? = null,
) : Serializable
