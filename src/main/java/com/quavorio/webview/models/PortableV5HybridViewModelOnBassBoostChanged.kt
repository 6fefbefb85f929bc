package com.quavorio.webview.models

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.webview.BassBoost

/**
 * Handles a bass boost change reported by the device.
 *
 *   - When bass boost is ON, the bass boost light is switched on as well.
 *   - The zero-based level and on/off state are passed on via notifyBassBoost2.
 */
internal fun PortableV5HybridViewModel.onBassBoostChanged(bassBoost: V5BassBoost) {
    DebugLog.d("PortableV5HybridViewModel", "onBassBoostChanged() >>> status: ${bassBoost.status}, level: ${bassBoost.value}")

    // Only ON sends a light command; OFF sends nothing, so the light keeps its last state.
    if (bassBoost.status == V5BassBoost.Status.ON) {
        getSelectedDevice().sendCommands(
            arrayOf<IV5Write>(V5BassBoostLight(bassBoost.status)),
            getSelectedDevice().writeOptions(),
        )
    }

    // Device level is one-based: level 3 becomes 2. A missing level gives 0, the same as level 1.
    val bassBoost2 = BassBoost((bassBoost.value?.value?.minus(1)) ?: 0, bassBoost.status == V5BassBoost.Status.ON)
    DebugLog.d("PortableV5HybridViewModel", "setBassBoostLightInfo status == ${Tools.toJsonObject(bassBoost2)}")
    notifyBassBoost2(bassBoost2)
}
