/*
 * Turns a loop-support report into the three-state isLoop flag. It clears the preset id when
 * looping is on, then refreshes light state.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo

internal suspend fun HomeBTV5HybridViewModel.onLightingLoopInfoChanged(loopInfo: V5LightingLoopInfo) {
    DebugLog.debug("HomeBTV5HybridViewModel", "onLightingLoopInfoChanged() >>> loopSupport: " + loopInfo.loopSupport)
    // 1 gives false, 2 gives true, any other value gives null.
    playInfoHolder.lightControlState.isLoop = when (loopInfo.loopSupport.value) {
        1 -> false
        2 -> true
        else -> null
    }
    // Only an explicit true clears the preset; false and null leave it as it was.
    if (playInfoHolder.lightControlState.isLoop == true) {
        playInfoHolder.lightControlState.presetId = ""
    }

    refreshLightState()
}
