package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog

/**
 * Handle active audio source changed from device.
 *
 * This function processes audio source change events from the Luxury V5 protocol.
 * While a mood sound session is active the mood source is kept.
 *
 * @param viewModel The ViewModel instance
 * @param source The active audio source
 */
internal suspend fun handleActiveAudioSourceChanged(viewModel: LuxuryV5HybridViewModel, source: com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource) {
    DebugLog.debug("LuxuryV5HybridViewModel", "onActiveAudioSourceChanged() >>> source: ${source.source}")

    // Returning before the state update keeps the mood source in play info, and no notification
    // goes out for this event.
    if (viewModel.isMoodSoundPlaying()) {
        DebugLog.debug(
            "LuxuryV5HybridViewModel",
            "onActiveAudioSourceChanged() >>> mood sound session active, keeping mood source"
        )
        return
    }

    viewModel.luxuryState.playInfoState.audioSource = source.source
    // Notify only after the state is written so listeners read the new source.
    viewModel.notifyPlayInfoFromState()
}
