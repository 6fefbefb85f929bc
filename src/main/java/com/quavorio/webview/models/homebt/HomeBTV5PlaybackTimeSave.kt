package com.quavorio.webview.models.homebt

import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.V5TotalPlaybackTime

/** Stores the device's total playback minutes in the local cache. */
internal suspend fun HomeBTV5HybridViewModel.MajorDeviceListener.homeBTV5SavePlaybackTime(
    v5TotalPlaybackTime: V5TotalPlaybackTime,
) {
    // The listener's device is read once and used for the cache update.
    val targetDevice = device
    with(LocalCacheAdapter) {
        // The cache takes whole minutes as an Int, converted with toInt.
        targetDevice.updateDeviceCache(totalPlaybackMinutes = v5TotalPlaybackTime.minutes.toInt())
    }
}
