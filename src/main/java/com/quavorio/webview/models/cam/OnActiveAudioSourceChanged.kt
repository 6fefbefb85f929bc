package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource

suspend fun CamV5HybridViewModel.onActiveAudioSourceChanged(activeSource: V5ActiveAudioSource) {
    DebugLog.d("CamV5HybridViewModel", "onActiveAudioSourceChanged() >>> source: ${activeSource.source}")
    // While a mood sound session is playing, device source changes are dropped so the mood source
    // stays shown.
    if (isMoodSoundPlaying()) {
        DebugLog.d("CamV5HybridViewModel", "onActiveAudioSourceChanged() >>> mood sound session active, keeping mood source")
        return
    }
    settings.playInfo.source = activeSource.source
    notifyPlayInfoFor()
}
