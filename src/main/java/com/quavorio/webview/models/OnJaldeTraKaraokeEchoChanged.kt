package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeEcho

internal fun PortableV5HybridViewModel.onJaldeTraKaraokeEchoChanged(echo: V5JaldeTraKaraokeEcho) {
    // A missing level becomes 0; others clamp to 0..12, e.g. 15 stores 12.
    getSessionState().thirdValue = echo.level?.coerceIn(0, 12) ?: 0

    DebugLog.debug(
        "PortableV5HybridViewModel",
        "onJaldeTraKaraokeEchoChanged() >>> ${getSessionState().thirdValue}"
    )

    notifyStateChanged()
}
