/*
 * Maps a lighting group report onto the two element flags in lightControlState. It logs the
 * resulting pair, then refreshes patterns so they reflect which elements are active.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID

internal suspend fun HomeBTV5HybridViewModel.onLightingGroupIDChanged(groupID: V5LightingGroupID) {
    DebugLog.debug("HomeBTV5HybridViewModel", "onLightingGroupIDChanged() >>> groupId: " + groupID.groupId)
    // Each listed branch writes both flags, so no earlier value survives. EDGE gives
    // element1=true, element2=false; STRIPE gives false, true; ALL gives true, true.
    when (groupID.groupId) {
        V5LightingGroupID.GroupID.EDGE -> {
            playInfoHolder.lightControlState.isElement1Active = true
            playInfoHolder.lightControlState.isElement2Active = false
        }
        V5LightingGroupID.GroupID.STRIPE -> {
            playInfoHolder.lightControlState.isElement1Active = false
            playInfoHolder.lightControlState.isElement2Active = true
        }
        V5LightingGroupID.GroupID.ALL -> {
            playInfoHolder.lightControlState.isElement1Active = true
            playInfoHolder.lightControlState.isElement2Active = true
        }
    }

    DebugLog.debug("HomeBTV5HybridViewModel", "onLightingGroupIDChanged() >>> updated state - element1=" + playInfoHolder.lightControlState.isElement1Active + ", element2=" + playInfoHolder.lightControlState.isElement2Active)
    // Runs after both flags are set, so patterns see the finished pair.
    refreshPatterns(false)
}
