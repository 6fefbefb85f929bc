/*
 * Sends one lighting-status write that sets the bedside lamp on or off.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus

@Suppress("UNUSED_PARAMETER")
internal fun LuxuryV5HybridViewModel.updateBedSideLampLightingStatus(
    isOpened: Boolean,
    callback: (String, String?, Any?) -> Unit
) {
    val status = if (isOpened) {
        V5LightingStatus.SyncingStatus.IN_SYNCING
    } else {
        V5LightingStatus.SyncingStatus.NOT_SYNCING
    }
    // Opened sends false, true and IN_SYNCING; closed sends true, false and NOT_SYNCING. The
    // callback always reports "0", whatever the write's outcome.
    device.asyncSetDevInfoFeat(
        arrayOf<IV5Write>(
            V5LightingStatus(
                !isOpened,
                isOpened,
                status,
            ),
        ),
        device.isBtBusy(),
    )
    callback("0", null, null)
}
