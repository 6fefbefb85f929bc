package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog

/**
 * Handle audio operation changed from device.
 *
 * This function processes playback state change events from the Luxury V5 protocol.
 *
 * @param viewModel The ViewModel instance
 * @param audioOperation The audio operation (PLAY/PAUSE/STOP)
 */
internal suspend fun handleAudioOperationChanged(viewModel: LuxuryV5HybridViewModel, audioOperation: com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation) {
    // The operation is stored before the branch for every value, so play info also holds
    // operations that change no flag.
    DebugLog.debug("LuxuryV5HybridViewModel", "onAudioOperationChanged() >>> operation: ${audioOperation.operation}")

    // Store current operation in Luxury state
    viewModel.luxuryState.playInfoState.audioOperation = audioOperation

    // Update Luxury state's play state flag
    when (audioOperation.operation) {
        com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation.Operation.PLAY -> {
            viewModel.luxuryState.playInfoState.isPlaying = true
            viewModel.getSelectedDevice().getBtDevice()?.setGattConnected(true)
            DebugLog.debug("LuxuryV5HybridViewModel", "onAudioOperationChanged() >>> state updated to PLAYING")
            viewModel.notifyPlayInfoFromState()
        }
        // PAUSE and STOP share one path: both clear the playing flag.
        com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation.Operation.PAUSE,
        com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation.Operation.STOP -> {
            viewModel.luxuryState.playInfoState.isPlaying = false
            viewModel.getSelectedDevice().getBtDevice()?.setGattConnected(false)
            DebugLog.debug("LuxuryV5HybridViewModel", "onAudioOperationChanged() >>> state updated to PAUSED/STOPPED")
            viewModel.notifyPlayInfoFromState()
        }
        else -> {
            // Other operations are stored above but send no notification, so listeners only see
            // them with the next notified change.
            DebugLog.debug("LuxuryV5HybridViewModel", "onAudioOperationChanged() >>> operation doesn't affect play state")
        }
    }
}
