/*
 * Converts a device bass-boost report into the web-facing BassBoost model and publishes it, first
 * writing the bass-boost light on to the device when boost is on.
 */
package com.quavorio.webview.models.cam

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.webview.BassBoost

fun CamV5HybridViewModel.applyBassBoost(bassBoost: V5BassBoost) {
    val status = bassBoost.status
    val value = bassBoost.value
    DebugLog.d("CamV5HybridViewModel", "onBassBoostChanged() >>> status: $status, level: $value")

    // Only the ON case writes to the device; an OFF report is just published.
    if (bassBoost.status == V5BassBoost.Status.ON) {
        getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5BassBoostLight(bassBoost.status)), getSelectedDevice().isBtBusy())
    }
    val status2 = bassBoost.status == V5BassBoost.Status.ON
    // falls back to 0 when the device reports no level
    val value2 = bassBoost.value?.let { it.value - 1 } ?: 0
    // The published level is the reported level minus one, so a level of 3 becomes 2, paired with
    // the on flag.
    val bassBoost2 = BassBoost(value2, status2)
    DebugLog.d("CamV5HybridViewModel", "setBassBoostLightInfo status == ${Tools.toJsonObject(bassBoost2)}")
    notifyBassBoost2(bassBoost2)
}
