package com.quavorio.webview.models

/**
 * Forwards the whole nearby list unchanged to the scan-results notification.
 */
fun IHybridViewModel<*, *, *, *, *, *, *>.onDevicesUpdate(nearbyItems: List<NearbyDeviceItem>) {
    notifyScanResults(nearbyItems)
}
