/*
 * Turns a device audio-operation report into the playing flag of play-info state, stores the raw
 * operation, and publishes play info only when the flag is set.
 */
package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation

suspend fun CamV5HybridViewModel.handleAudioOperationChanged(audioOperation: V5AudioOperation) {
    DebugLog.d("CamV5HybridViewModel", "onAudioOperationChanged() >>> operation: ${audioOperation.operation}")
    // The raw operation is stored before branching, so operations that reach the else branch are
    // still kept, though play info is not published for them.
    bassBoostState.playInfoState.audioOperation = audioOperation
    when (audioOperation.operation) {
        V5AudioOperation.Operation.PLAY -> {
            bassBoostState.playInfoState.isPlaying = true
            getSelectedDevice().getBtDevice()?.setGattConnected(true)
            DebugLog.d("CamV5HybridViewModel", "onAudioOperationChanged() >>> state updated to PLAYING")
            notifyPlayInfoFromState()
        }
        // Pause and stop both map to not playing.
        V5AudioOperation.Operation.PAUSE, V5AudioOperation.Operation.STOP -> {
            bassBoostState.playInfoState.isPlaying = false
            getSelectedDevice().getBtDevice()?.setGattConnected(false)
            DebugLog.d("CamV5HybridViewModel", "onAudioOperationChanged() >>> state updated to PAUSED/STOPPED")
            notifyPlayInfoFromState()
        }
        else -> {
            DebugLog.d("CamV5HybridViewModel", "onAudioOperationChanged() >>> operation doesn't affect play state")
        }
    }
}
