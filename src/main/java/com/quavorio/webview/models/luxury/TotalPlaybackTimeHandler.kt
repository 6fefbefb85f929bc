/*
 * Stores the device's reported total playback time in the local device cache for the listener's
 * device, with the minutes narrowed to Int.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.V5TotalPlaybackTime

internal class TotalPlaybackTimeHandler(
    private val listener: LuxuryV5HybridViewModel.MajorDeviceListener,
    private val time: V5TotalPlaybackTime,
) {
    suspend fun run() {
        LocalCacheAdapter.updateDeviceCache(listener.device, totalPlaybackTime = time.minutes.toInt())
    }
}
