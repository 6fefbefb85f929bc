/*
 * Holds the state the hybrid web view keeps for one device: playtime boost and brightness, device
 * info, nested play, light control and sunset state objects, and flags for lighting reset, mood
 * sound, the bedside lamp and previewing.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.webview.DeviceInfo
import com.quavorio.webview.LightBrightness
import com.quavorio.webview.LightControlInfoState
import com.quavorio.webview.PlayInfoState
import com.quavorio.webview.SunsetModeState
import com.quavorio.webview.SwitchPlayTimeBoost

/**
 * The three nested state objects are read-only references created by default, so callers change
 * their fields instead of swapping them; as a data class, equality and hashCode cover the var
 * fields too.
 */
internal data class HybridJsState(
    var currentPlaytimeBoostInfo: SwitchPlayTimeBoost,
    var lightBrightness: LightBrightness,
    val devInfo: DeviceInfo,
    val playInfoState: PlayInfoState = PlayInfoState(),
    val lightControlInfoState: LightControlInfoState = LightControlInfoState(),
    val sunsetModeInfoState: SunsetModeState = SunsetModeState(),
    var resetLighting: Boolean = false,
    var moodSoundState: Boolean = false,
    var moodSoundMode: V5MoodSound.Mode = V5MoodSound.Mode.FOREST,
    var isBedSideLampOn: Boolean = false,
    var isPreviewing: Boolean = false,
) {
    /**
     * Prints all eleven constructor properties in declaration order, under a fixed label rather
     * than the class name.
     */
    override fun toString(): String {
        return "HOMEBTV5JsState(" +
                "currentPlaytimeBoostInfo=$currentPlaytimeBoostInfo, " +
                "lightBrightness=$lightBrightness, " +
                "devInfo=$devInfo, " +
                "playInfoState=$playInfoState, " +
                "lightControlInfoState=$lightControlInfoState, " +
                "sunsetModeInfoState=$sunsetModeInfoState, " +
                "resetLighting=$resetLighting, " +
                "moodSoundState=$moodSoundState, " +
                "moodSoundMode=$moodSoundMode, " +
                "isBedSideLampOn=$isBedSideLampOn, " +
                "isPreviewing=$isPreviewing" +
                ")"
    }
}
