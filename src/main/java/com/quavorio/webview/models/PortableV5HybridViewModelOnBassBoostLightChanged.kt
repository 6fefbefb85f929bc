package com.quavorio.webview.models

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.webview.BassBoostLight

/**
 * Handles a bass boost light change reported by the device and passes the on/off state
 * on via notifyBassBoostLight2.
 */
internal fun PortableV5HybridViewModel.onBassBoostLightChanged(bassBoostLight: V5BassBoostLight) {
    DebugLog.d("PortableV5HybridViewModel", "onLightBrightness() >>> status: ${bassBoostLight.status}")

    // Any status other than ON maps to false.
    val bassBoostLightInfo = BassBoostLight(bassBoostLight.status == V5BassBoost.Status.ON)
    // Built only for the log line below.
    val json = Tools.toJsonObject(bassBoostLightInfo)
    DebugLog.d("PortableV5HybridViewModel", "onBossBoostLightChanged status == $bassBoostLightInfo == $json")
    notifyBassBoostLight2(bassBoostLightInfo)
}
