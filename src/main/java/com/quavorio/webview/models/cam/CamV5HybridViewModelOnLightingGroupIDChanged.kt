package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID

internal fun CamV5HybridViewModel.onLightingGroupIDChanged(groupID: V5LightingGroupID) {
    DebugLog.debug("CamV5HybridViewModel", "onLightingGroupIDChanged() >>> groupId: ${groupID.groupId}")
    
    // Map the lighting group onto element1/element2
    when (groupID.groupId) {
        // Every branch writes both flags, so no earlier element selection survives a group change.
        V5LightingGroupID.GroupID.EDGE -> {
            // EDGE = element1 only
            settings.lightControlInfo.element1 = true
            settings.lightControlInfo.element2 = false
        }
        V5LightingGroupID.GroupID.STRIPE -> {
            // STRIPE = element2 only
            settings.lightControlInfo.element1 = false
            settings.lightControlInfo.element2 = true
        }
        V5LightingGroupID.GroupID.ALL -> {
            // ALL = element1 and element2
            settings.lightControlInfo.element1 = true
            settings.lightControlInfo.element2 = true
        }
    }
    
    // Logged after the mapping so it shows the resulting flags rather than the incoming group.
    DebugLog.debug("CamV5HybridViewModel", "onLightingGroupIDChanged() >>> updated state - element1=${settings.lightControlInfo.element1}, element2=${settings.lightControlInfo.element2}")
    // Like brightness and speed, this pushes lightControlInfo with isDeviceStatus = false.
    notifyLightControlInfo(isDeviceStatus = false)
}
