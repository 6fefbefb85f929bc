/*
 * Handles a bass boost report from the device. When the status is ON it first writes a matching
 * light state back to the device. It then converts the 1-based level into a 0-based index and
 * forwards a BassBoost model through notifyBassBoost2.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.webview.BassBoost
import com.quavorio.log.DebugLog

private const val TAG = "HomeBTV5HybridViewModel"

class OnBassBoostChanged(
    private val bassBoost: V5BassBoost,
    private val viewModel: HomeBTV5HybridViewModel
) {
    suspend operator fun invoke() {
        val status = bassBoost.status
        val level = bassBoost.value
        DebugLog.debug(TAG, "onBassBoostChanged() >>> status: $status, level: $level")
        
        // A light write is sent only for ON. Any other status sends nothing to the device.
        if (bassBoost.status == V5BassBoost.Status.ON) {
            viewModel.selectedDevice.sendWrites(
                arrayOf<IV5Write>(V5BassBoostLight(bassBoost.status)),
                viewModel.selectedDevice.bravonixInfo
            )
        }
        
        val isOn = bassBoost.status == V5BassBoost.Status.ON
        // Converts the 1-based level to an index: level 3 gives 2. A null value or null inner
        // value gives 0, the same index as level 1.
        val selectedIndex = bassBoost.value?.value?.minus(1) ?: 0
        
        val bassBoostModel = BassBoost(
            selectedIndex = selectedIndex,
            isOn = isOn
        )
        
        DebugLog.debug(TAG, "setBassBoostLightInfo status == ${Tools.toJsonObject(bassBoostModel)}")
        viewModel.notifyBassBoost2(bassBoostModel)
    }
}
