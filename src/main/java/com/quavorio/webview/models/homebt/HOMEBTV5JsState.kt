/*
 * Groups the state of a V5 device page into one data class: playtime boost, brightness, device
 * info, and the play, light and sunset sub-states. It also holds the lighting reset flag, mood
 * sound settings and bedside lamp flag.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.webview.DeviceInfo
import com.quavorio.webview.LightBrightness
import com.quavorio.webview.LightControlInfoState
import com.quavorio.webview.PlayInfoState
import com.quavorio.webview.SunsetModeState
import com.quavorio.webview.SwitchPlayTimeBoost

/**
 * Each instance gets fresh default sub-state objects. Mood sound starts off in FOREST mode, and
 * every flag starts false. Generated equals and copy cover all ten properties, and copy shares the
 * sub-state objects.
 */
internal data class HOMEBTV5JsState(
    var currentPlaytimeBoostInfo: SwitchPlayTimeBoost,
    var lightBrightness: LightBrightness,
    val devInfo: DeviceInfo,
    val playInfoState: PlayInfoState = PlayInfoState(),
    val lightControlInfoState: LightControlInfoState = LightControlInfoState(),
    val sunsetModeInfoState: SunsetModeState = SunsetModeState(),
    var resetLighting: Boolean = false,
    var moodSoundState: Boolean = false,
    var moodSoundMode: V5MoodSound.Mode = V5MoodSound.Mode.FOREST,
    var isBedSideLampOn: Boolean = false
)
