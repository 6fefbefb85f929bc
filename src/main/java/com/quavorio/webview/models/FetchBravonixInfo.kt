/*
 * Queries a device for its broadcast info and converts it for the page, returning null when the
 * response or its info is null.
 */
package com.quavorio.webview.models

import com.quavorio.connect.getDeviceBravonixBroadcastInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.webview.JSBravonixInfo

internal suspend fun OneBravonixAssistantHybridViewModel.fetchBravonixInfo(device: CombinedDevice): JSBravonixInfo? {
    val info = getDeviceBravonixBroadcastInfo(device, "OneBravonixAssistantHybridViewModel")?.info ?: return null
    return info.toBravonixInfo()
}
