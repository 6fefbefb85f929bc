package com.quavorio.webview.models.homebt

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource

private const val TAG = "HomeBTV5HybridViewModel"

/**
 * Handles one device report of the active audio source and applies it to the shared play state.
 */
class OnActiveAudioSourceChanged(
    private val activeSource: V5ActiveAudioSource,
    private val viewModel: HomeBTV5HybridViewModel
) {
    suspend operator fun invoke() {
        DebugLog.debug(TAG, "onActiveAudioSourceChanged() >>> source: ${activeSource.source}")
        
        // While a mood sound session is active, keep the mood source and ignore device source changes.
        if (viewModel.isReady()) {
            DebugLog.debug(TAG, "onActiveAudioSourceChanged() >>> mood sound session active, keeping mood source")
            return
        }

        // The source is stored before syncPlayState so the sync carries the new source.
        viewModel.playInfoHolder.playState.setSource(activeSource.source)
        viewModel.syncPlayState()
    }
}
