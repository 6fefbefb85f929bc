package com.quavorio.webview.models

import com.quavorio.webview.JSNearbyBravonixBroadcasterInfo

internal fun OneBravonixAssistantHybridViewModel.notifyScanningBravonixBroadcast(nearbyBravonixBroadcastInfo: JSNearbyBravonixBroadcasterInfo) {
    // Cached first, so nearbyInfo matches what was last forwarded.
    nearbyInfo = nearbyBravonixBroadcastInfo
    notifyNearbyBravonixBroadcasters2(nearbyBravonixBroadcastInfo)
}
