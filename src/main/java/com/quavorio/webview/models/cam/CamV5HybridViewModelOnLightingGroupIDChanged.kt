/*
 * Turns a lighting group id from the device into the two element flags of the combined light
 * control state, then logs the flags and notifies the updated state.
 */
package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID

internal fun CamV5HybridViewModel.applyLightingGroupID(groupID: V5LightingGroupID) {
    DebugLog.debug("CamV5HybridViewModel", "onLightingGroupIDChanged() >>> groupId: ${groupID.groupId}")
    
    // Map the lighting group onto element1/element2
    when (groupID.groupId) {
        V5LightingGroupID.GroupID.EDGE -> {
            // EDGE = element1 only
            bassBoostState.lightControlInfoState.element1Active = true
            bassBoostState.lightControlInfoState.element2Active = false
        }
        V5LightingGroupID.GroupID.STRIPE -> {
            // STRIPE = element2 only
            bassBoostState.lightControlInfoState.element1Active = false
            bassBoostState.lightControlInfoState.element2Active = true
        }
        V5LightingGroupID.GroupID.ALL -> {
            // ALL = element1 and element2
            bassBoostState.lightControlInfoState.element1Active = true
            bassBoostState.lightControlInfoState.element2Active = true
        }
    }
    
    // Reads the flags back from the state, so the log shows exactly what is about to be notified.
    DebugLog.debug("CamV5HybridViewModel", "onLightingGroupIDChanged() >>> updated state - element1=${bassBoostState.lightControlInfoState.element1Active}, element2=${bassBoostState.lightControlInfoState.element2Active}")
    notifyLightControlInfoFromState()
}
