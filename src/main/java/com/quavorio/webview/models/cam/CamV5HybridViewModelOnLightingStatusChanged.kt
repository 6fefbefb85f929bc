/*
 * Turns a lighting status push into UI updates: it reports sync progress, then the bedside lamp
 * preview flag, and only outside preview does it refresh light-show info from the device and the
 * cached on state before notifying light control info.
 */
package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus

// ═══════════════════════════════════════════════════════════════════════════
// Callback handlers
// ═══════════════════════════════════════════════════════════════════════════

internal fun CamV5HybridViewModel.applyLightingStatus(status: V5LightingStatus) {
    // Any syncing status other than IN_SYNCING reports false.
    val isSyncing = status.syncingStatus == V5LightingStatus.SyncingStatus.IN_SYNCING
    notifySyncing(isSyncing)

    DebugLog.debug(
        "CamV5HybridViewModel",
        "onLightingStatusChanged() >>> isOn: ${status.isOn}, isPreview: ${status.isPreview}"
    )

    // Handle bedside lamp (LampStatus) preview mode
    var isPreview = false
    // If reading the flag or notifying throws, isPreview keeps its false default, so the
    // non-preview refresh below still runs.
    try {
        isPreview = status.isPreview
        bassBoostState.isPreviewing = isPreview
        notifyBedSideLampStatus(isPreview)
    } catch (e: Exception) {
        DebugLog.errorWithThrowable(
            "CamV5HybridViewModel",
            "onLightingStatusChanged() >>> error notifying bedside lamp status: ${e.message}", e
        )
    }

    // Handle light control info when NOT in preview mode
    if (!isPreview) {
        getSelectedDevice().asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.LightShow), getSelectedDevice().isBtBusy())
        bassBoostState.isBedSideLampOn = status.isOn
        notifyLightControlInfoFromState()
    }
}
