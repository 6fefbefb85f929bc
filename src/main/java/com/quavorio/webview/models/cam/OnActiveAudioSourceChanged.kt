/*
 * Copies a device-reported active audio source into the shared play-info state, then publishes
 * that state.
 */
package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource

suspend fun CamV5HybridViewModel.handleActiveAudioSourceChanged(activeSource: V5ActiveAudioSource) {
    DebugLog.d("CamV5HybridViewModel", "onActiveAudioSourceChanged() >>> source: ${activeSource.source}")
    // During a mood sound session the report is dropped, so play info keeps the mood source.
    if (isMoodSoundActive()) {
        DebugLog.d("CamV5HybridViewModel", "onActiveAudioSourceChanged() >>> mood sound session active, keeping mood source")
        return
    }
    bassBoostState.playInfoState.audioSource = activeSource.source
    notifyPlayInfoFromState()
}
