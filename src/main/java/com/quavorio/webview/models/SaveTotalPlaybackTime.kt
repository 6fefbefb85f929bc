package com.quavorio.webview.models

import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.V5TotalPlaybackTime

suspend fun PortableV5HybridViewModel.MajorDeviceListener.saveTotalPlaybackTime(time: V5TotalPlaybackTime) {
        // The device cache keeps the playback time as an Int count of minutes in intData2.
        LocalCacheAdapter.updateDeviceCache(device, intData2 = time.minutes.toInt())
    }
