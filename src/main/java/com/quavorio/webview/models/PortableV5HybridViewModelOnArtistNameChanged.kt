package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName

/**
 * Handles an artist name change reported by the device.
 *
 *   - While a mood sound session is active, the name reported by the device is ignored.
 *   - Otherwise the stored artist name and the selected device's display name are updated,
 *     then the device info is fetched again.
 */
internal suspend fun PortableV5HybridViewModel.onArtistNameChanged(artistName: V5ArtistName) {
    DebugLog.d("PortableV5HybridViewModel", "onArtistNameChanged() >>> artistName: ${artistName.artistName}")

    // While remote mode is on, this return skips the stored name, the display name and the fetch,
    // so the previous name stays in place.
    if (isRemoteEnabled()) {
        DebugLog.d("PortableV5HybridViewModel", "onArtistNameChanged() >>> mood sound session active, ignoring device artist name")
        return
    }

    getMicEffectController().deviceStatus().updateArtistName(artistName.artistName)
    getSelectedDevice().getBtDevice()?.setDisplayName(artistName.artistName)

    // Fetched only after both name updates.
    fetchDeviceInfo()
}
