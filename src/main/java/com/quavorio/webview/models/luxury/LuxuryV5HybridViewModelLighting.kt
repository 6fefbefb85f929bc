/*
 * Applies three kinds of lighting notifications from the device to the view model's shared
 * luxuryState.lightControlInfoState. Each function takes the model as a parameter and ends with
 * one notifyLightControlInfoFromState call. The functions change nothing outside that state
 * object.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo

internal fun applyLightingCustomColor(customColor: V5LightingCustomColor, model: LuxuryV5HybridViewModel) {
    DebugLog.debug("LuxuryV5HybridViewModel", "onLightingCustomColorChanged() >>> R:${customColor.red}, G:${customColor.green}, B:${customColor.blue}")
    // Notified once, after all three channels are set.
    model.luxuryState.lightControlInfoState.customColorRed = customColor.red
    model.luxuryState.lightControlInfoState.customColorGreen = customColor.green
    model.luxuryState.lightControlInfoState.customColorBlue = customColor.blue
    model.notifyLightControlInfoFromState()
}

internal fun applyLightingGroupId(groupID: V5LightingGroupID, model: LuxuryV5HybridViewModel) {
    DebugLog.debug("LuxuryV5HybridViewModel", "onLightingGroupIDChanged() >>> groupId: ${groupID.groupId}")
    // EDGE is element 1, STRIPE element 2, ALL both.
    model.luxuryState.lightControlInfoState.element1Active = groupID.groupId != V5LightingGroupID.GroupID.STRIPE
    model.luxuryState.lightControlInfoState.element2Active = groupID.groupId != V5LightingGroupID.GroupID.EDGE
    model.notifyLightControlInfoFromState()
}

internal fun applyLightingLoopInfo(loopInfo: V5LightingLoopInfo, model: LuxuryV5HybridViewModel) {
    DebugLog.debug("LuxuryV5HybridViewModel", "onLightingLoopInfoChanged() >>> loopSupport: ${loopInfo.loopSupport}")
    // 1 is loop off, 2 loop on, anything else unknown; while looping no single preset is active.
    val state = model.luxuryState.lightControlInfoState
    state.loop = when (loopInfo.loopSupport.value) {
        1 -> false
        2 -> true
        else -> null
    }
    // The preset is cleared only when loop is true; a loop of false or null keeps the presetId it
    // had.
    if (state.loop == true) state.presetId = ""
    model.notifyLightControlInfoFromState()
}
