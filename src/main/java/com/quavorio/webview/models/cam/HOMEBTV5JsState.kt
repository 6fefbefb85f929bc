/*
 * Holds one device's control-screen state: its DeviceInfo snapshot plus play, light, sunset-mode
 * and mood-sound settings, playtime boost, brightness, and lamp and preview flags. Fields declared
 * var can be changed in place, while the val fields change only by copying the whole object.
 */
package com.quavorio.webview.models.cam

import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.webview.DeviceInfo
import com.quavorio.webview.LightBrightness
import com.quavorio.webview.LightControlInfoState
import com.quavorio.webview.PlayInfoState
import com.quavorio.webview.SunsetModeState
import com.quavorio.webview.SwitchPlayTimeBoost

/**
 * Defaults leave lighting reset, mood sound, the bedside lamp and preview off, with mood sound
 * mode FOREST; the playtime boost, brightness and device info must be passed in.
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
    var isBedSideLampOn : Boolean = false,
    var isPreviewing : Boolean = false
)
