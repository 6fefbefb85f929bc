package com.quavorio.webview.models.cam

import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.V5TotalPlaybackTime

/**
 * 设备上报总播放时长 → 分钟数写回本地缓存。
 */
internal suspend fun saveTotalPlaybackMinutes(
    listener: CamV5HybridViewModel.MajorDeviceListener,
    report: V5TotalPlaybackTime,
) {
    // minutes is narrowed with toInt().
    LocalCacheAdapter.updateDeviceCache(listener.device, totalPlaybackTime = report.minutes.toInt())
}
