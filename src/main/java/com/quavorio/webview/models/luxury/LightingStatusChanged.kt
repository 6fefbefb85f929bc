package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus

/**
 * Extension function to handle lighting status change from LuxuryV5HybridViewModel
 */
internal fun LuxuryV5HybridViewModel.handleLightingStatus(lightingStatus: V5LightingStatus) {
    // Update syncing state
    notifySyncing(lightingStatus.syncingStatus == V5LightingStatus.SyncingStatus.IN_SYNCING, this)
    DebugLog.debug("LuxuryV5HybridViewModel", "onLightingStatusChanged() >>> isOn: ${lightingStatus.isOn}, isPreview: ${lightingStatus.isPreview}")

    // Keeps the preview value even if a later notification step fails
    var isPreviewing = false
    // If isPreview() itself throws, isPreviewing stays false and the non-preview branch below
    // still runs.
    try {
        isPreviewing = lightingStatus.isPreview
        luxuryState.isPreviewing = isPreviewing
        notifyBedSideLampStatus(isPreviewing, this)
    } catch (e: Exception) {
        DebugLog.errorWithThrowable("LuxuryV5HybridViewModel", "onLightingStatusChanged() >>> error notifying bedside lamp status: ${e.message}", e)
    }

    // LightShow is re-requested and the stored on-state updated only outside preview. While
    // previewing, the device lamp state is left as it was.
    if (!isPreviewing) {
        // Request DevInfoFeat LightShow
        getSelectedDevice().asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.LightShow), getSelectedDevice().isBtBusy())
        luxuryState.isBedSideLampOn = lightingStatus.isOn
        notifyBedSideLampStatus(false, this)
    }
}
