/*
 * Passes an updated list of nearby items on as the view model's scan results.
 */
package com.quavorio.webview.models

import com.quavorio.webview.models.protocol.NearbyItem

fun IHybridViewModel<*, *, *, *, *, *, *>.onDevicesUpdate(nearbyItems: List<NearbyItem>) {
    notifyScanResults(nearbyItems)
}
