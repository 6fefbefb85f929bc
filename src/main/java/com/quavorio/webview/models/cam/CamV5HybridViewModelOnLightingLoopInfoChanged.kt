package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo

internal fun CamV5HybridViewModel.applyLightingLoopInfo(loopInfo: V5LightingLoopInfo) {
    DebugLog.debug("CamV5HybridViewModel", "onLightingLoopInfoChanged() >>> loopSupport: ${loopInfo.loopSupport}")
    
    // Keep the combined light control state in sync: 1 = loop off, 2 = loop on, anything else = unknown
    val loopBoolean = when (loopInfo.loopSupport.value) {
        1 -> false
        2 -> true
        else -> null
    }
    // Unrecognised values store null rather than keeping the previous loop state.
    bassBoostState.lightControlInfoState.loop = loopBoolean
    
    // While looping, no single preset is active
    if (bassBoostState.lightControlInfoState.loop == true) {
        // Loop off or null leaves presetId as it was; only an active loop clears it.
        bassBoostState.lightControlInfoState.presetId = ""
    }
    
    notifyLightControlInfoFromState()
}
