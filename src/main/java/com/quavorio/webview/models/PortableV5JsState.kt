package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicGenerationVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.webview.AIVocalRemovalInfo2
import com.quavorio.webview.BedsideLampInfoState
import com.quavorio.webview.DeviceInfo
import com.quavorio.webview.LightBrightness
import com.quavorio.webview.LightControlInfoState
import com.quavorio.webview.MicEffectInfo
import com.quavorio.webview.PlayInfoState
import com.quavorio.webview.SunsetModeState
import com.quavorio.webview.SwitchPlayTimeBoost

/**
 * V5-specific state of a portable device.
 * Holds the mutable V5 variables in one place.
 */
internal data class PortableV5JsState(
val currentPlaytimeBoostInfo: SwitchPlayTimeBoost,
var currentAIVocalRemovalInfo: AIVocalRemovalInfo2,
var lightBrightness: LightBrightness,
val devInfo: DeviceInfo,
val playInfoState: PlayInfoState = PlayInfoState(),
val lightControlInfoState: LightControlInfoState = LightControlInfoState(),
val sunsetModeInfoState: SunsetModeState = SunsetModeState(),
val bedsideLampInfoState: BedsideLampInfoState = BedsideLampInfoState(),
var moodSoundState: Boolean = false,
var moodSoundMode: V5MoodSound.Mode = V5MoodSound.Mode.FOREST,
var isBedSideLampOn: Boolean = false,
var previousLightState: V5LightingStatus? = null,
var micEffectInfo: MicEffectInfo? = null,
var micGeneration: V5JaldeTraMicGenerationVersion? = null,
var syncingStatus: Int = 0,
var isStereoNearbyFound: Boolean = false,
// The sunset pattern read when the device has no address; nothing sets it.
var sunsetPattern: String? = null
)
