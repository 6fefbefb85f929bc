/*
 * Converts a device bass-boost light report into the web-facing BassBoostLight flag and publishes
 * it; the JSON form is built only for logging.
 */
package com.quavorio.webview.models.cam

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.webview.BassBoostLight

fun CamV5HybridViewModel.applyBassBoostLight(bassBoostLight: V5BassBoostLight) {
    DebugLog.d("CamV5HybridViewModel", "onLightBrightness() >>> status: ${bassBoostLight.status}")
    // Any status other than V5BassBoost.Status.ON yields false.
    val boostLight = BassBoostLight(bassBoostLight.status == V5BassBoost.Status.ON)
    val json = Tools.toJsonObject(boostLight)
    DebugLog.d("CamV5HybridViewModel", "onBossBoostLightChanged status == $boostLight == $json")
    notifyBassBoostLight2(boostLight)
}
