/*
 * Handles a custom-color report. It logs the red, green and blue values, copies each into
 * lightControlState, then refreshes light state.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor

internal suspend fun HomeBTV5HybridViewModel.onLightingCustomColorChanged(customColor: V5LightingCustomColor) {
    DebugLog.debug(
        "HomeBTV5HybridViewModel",
        "onLightingCustomColorChanged() >>> R:" + customColor.red + ", G:" + customColor.green + ", B:" + customColor.blue
    )
    playInfoHolder.lightControlState.customColorRed = customColor.red
    playInfoHolder.lightControlState.customColorGreen = customColor.green
    playInfoHolder.lightControlState.customColorBlue = customColor.blue

    // Runs only after all three channels are written, so the refresh reads a complete color.
    refreshLightState()
}
