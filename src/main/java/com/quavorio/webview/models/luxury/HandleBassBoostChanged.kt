package com.quavorio.webview.models.luxury

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.webview.BassBoost

/**
 * Handle bass boost changed from device.
 *
 * This function processes bass boost change events from the Luxury V5 protocol.
 * When bass boost is on, the bass boost light is switched on as well.
 *
 * @param viewModel The ViewModel instance
 * @param bassBoost The bass boost state
 */
internal fun handleBassBoostChanged(viewModel: LuxuryV5HybridViewModel, bassBoost: com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost) {
    val status = bassBoost?.status
    val value = bassBoost?.value
    DebugLog.debug("LuxuryV5HybridViewModel", "onBassBoostChanged() >>> status: $status, level: $value")

    // Only an ON status writes the light feature to the device. An OFF status writes nothing here.
    if (bassBoost.status == com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost.Status.ON){
        val light = arrayOf<IV5Write>(com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight(bassBoost.status))
        viewModel.getSelectedDevice().asyncSetDevInfoFeat(light, viewModel.getSelectedDevice().isBtBusy())
    }
    // The level is shifted down by one, so an inner value of 3 is sent as 2. A missing level
    // becomes 0.
    val bassBoostLightInfo = BassBoost(
        bassBoost?.value?.value?.minus(1) ?: 0,
        bassBoost?.status == com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost.Status.ON
    )
    DebugLog.debug(
        "LuxuryV5HybridViewModel",
        "setBassBoostLightInfo status == " + Tools.toJsonObject(bassBoostLightInfo)
    )
    viewModel.notifyBassBoost2(bassBoostLightInfo)
}
