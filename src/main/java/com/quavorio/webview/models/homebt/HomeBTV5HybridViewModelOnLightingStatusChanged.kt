/*
 * Handles a lighting status report. It first sets syncing, then records the preview flag and sets
 * mood sound from it. Only outside preview does it request the LightShow feature, store the on
 * flag and refresh patterns.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus

internal suspend fun HomeBTV5HybridViewModel.onLightingStatusChanged(lightingStatus: V5LightingStatus) {
    // Only IN_SYNCING counts as syncing; every other status turns syncing off.
    val isSyncing = lightingStatus.syncingStatus == V5LightingStatus.SyncingStatus.IN_SYNCING
    setSyncing(isSyncing)

    DebugLog.debug(
        "HomeBTV5HybridViewModel",
        "onLightingStatusChanged() >>> isOn: " + lightingStatus.isOn + ", isPreview: " + lightingStatus.isPreview
    )

    // Starts false, so if reading the preview flag throws, the non-preview path still runs. If
    // setMoodSoundOn throws instead, the value already read is kept.
    var isPreview = false
    try {
        isPreview = lightingStatus.isPreview
        playInfoHolder.isPreview = isPreview

        setMoodSoundOn(isPreview)
    } catch (e: Exception) {
        DebugLog.errorWithThrowable(
            "HomeBTV5HybridViewModel",
            "onLightingStatusChanged() >>> error notifying bedside lamp status: " + e.message,
            e
        )
    }

    // In preview, isEnabled is left as it was and no feature is requested.
    if (!isPreview) {
        selectedDevice.requestFeatures(
            arrayOf(V5DevInfoFeatID.LightShow)
        )
        playInfoHolder.lightControlState.isEnabled = lightingStatus.isOn

        refreshPatterns(false)
    }
}
