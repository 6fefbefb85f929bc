package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicCount

internal fun PortableV5HybridViewModel.onJaldeTraMicCountChanged(micCount: V5JaldeTraMicCount) {
    // Negative counts become 0.
    val count = micCount.value.coerceAtLeast(0)
    DebugLog.debug("PortableV5HybridViewModel", "onJaldeTraMicCountChanged() >>> micCount: $count")
    getSessionState().status = count

    // Passes true unless latest generation is 6, including when generation is unknown.
    getSessionState().clearCaches(!(getMicEffectController().getLatestGenVersion()?.genVersion?.let { it == 6 } == true))
    applyMicCount(count)

    notifyStateChanged()
}
