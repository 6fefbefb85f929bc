package com.quavorio.webview.models

import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.V5TotalPlaybackTime

suspend fun PortableV5HybridViewModel.MajorDeviceListener.saveTotalPlaybackTime(time: V5TotalPlaybackTime) {
        // The playback time is passed to the device cache as an Int count of minutes.
        LocalCacheAdapter.updateDeviceCache(device, totalPlaybackTime = time.minutes.toInt())
    }
