/*
 * Turns a device bass boost light report into a BassBoostLight model and forwards it through
 * notifyBassBoostLight2.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.webview.BassBoostLight

private const val TAG = "HomeBTV5HybridViewModel"

class OnBassBoostLightChanged(
    private val bassBoostLight: V5BassBoostLight,
    private val viewModel: HomeBTV5HybridViewModel
) {
    suspend operator fun invoke() {
        DebugLog.debug(TAG, "onLightBrightness() >>> status: ${bassBoostLight.status}")
        // Only Status.ON gives isOn true; every other status gives false.
        val model = BassBoostLight(isOn = bassBoostLight.status == V5BassBoost.Status.ON)
        // The JSON form is built only for the log line below.
        val json = Tools.toJsonObject(model)
        DebugLog.debug(TAG, "onBossBoostLightChanged status == $model == $json")
        viewModel.notifyBassBoostLight2(model)
    }
}
