package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeTreble

internal fun PortableV5HybridViewModel.onJaldeTraKaraokeTrebleChanged(treble: V5JaldeTraKaraokeTreble) {
    // Null level stores 0; values outside 0..12 clamp, so -3 stores 0.
    getSessionState().secondValue = treble.level?.coerceIn(0, 12) ?: 0

    DebugLog.debug(
        "PortableV5HybridViewModel",
        "onJaldeTraKaraokeTrebleChanged() >>> ${getSessionState().secondValue}"
    )

    notifyStateChanged()
}
