/*
 * Copies a custom RGB color from the device into the combined light control state, one field per
 * channel, then sends that whole state out; no separate custom-color notification is made.
 */
package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor

internal fun CamV5HybridViewModel.applyLightingCustomColor(customColor: V5LightingCustomColor) {
    DebugLog.debug("CamV5HybridViewModel", "onLightingCustomColorChanged() >>> R:${customColor.red}, G:${customColor.green}, B:${customColor.blue}")
    
    // Keep the combined light control state in sync
    bassBoostState.lightControlInfoState.customColorRed = customColor.red
    bassBoostState.lightControlInfoState.customColorGreen = customColor.green
    bassBoostState.lightControlInfoState.customColorBlue = customColor.blue
    notifyLightControlInfoFromState()
}
