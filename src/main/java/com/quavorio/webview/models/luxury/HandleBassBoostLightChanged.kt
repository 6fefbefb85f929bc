package com.quavorio.webview.models.luxury

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.webview.BassBoostLight

/**
 * Handle bass boost light changed from device.
 *
 * This function processes bass boost indicator light change events from the Luxury V5 protocol.
 *
 * @param viewModel The ViewModel instance
 * @param bassBoostLight The bass boost light state
 */
internal fun handleBassBoostLightChanged(
    viewModel: LuxuryV5HybridViewModel,
    bassBoostLight: com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
) {
    DebugLog.debug("LuxuryV5HybridViewModel", "onLightBrightness() >>> status: ${bassBoostLight.status}")
    // Status is compared with V5BassBoost.Status.ON, the same enum the bass boost handler passes
    // in when it writes the light.
    val bassBoostLightInfo = BassBoostLight(
        bassBoostLight.status == com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost.Status.ON
    )
    DebugLog.debug(
        "LuxuryV5HybridViewModel",
        "onBossBoostLightChanged status == " + bassBoostLightInfo + " == " + Tools.toJsonObject(
            bassBoostLightInfo
        )
    )
    // Only the on/off flag reaches listeners. No device write happens here.
    viewModel.notifyBassBoostLight2(bassBoostLightInfo)
}
