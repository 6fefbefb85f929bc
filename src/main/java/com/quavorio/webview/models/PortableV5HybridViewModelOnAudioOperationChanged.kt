package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation

/**
 * Handles an audio operation change reported by the device.
 *
 *   - PLAY: play state set to true, device info fetched again.
 *   - PAUSE / STOP: play state set to false, device info fetched again.
 *   - Any other operation only updates the stored operation.
 */
internal suspend fun PortableV5HybridViewModel.onAudioOperationChanged(audioOperation: V5AudioOperation) {
    DebugLog.d("PortableV5HybridViewModel", "onAudioOperationChanged() >>> operation: ${audioOperation.operation}")

    // Stored before branching, so every operation is recorded, including ones that leave play
    // state unchanged.
    getMicEffectController().deviceStatus().updateAudioOperation(audioOperation)

    when (audioOperation.operation) {
        V5AudioOperation.Operation.PLAY -> {
            getMicEffectController().deviceStatus().updatePlaying(true)
            getSelectedDevice().getBtDevice()?.setGattConnected(true)
            DebugLog.d("PortableV5HybridViewModel", "onAudioOperationChanged() >>> state updated to PLAYING")
            fetchDeviceInfo()
        }
        // PAUSE and STOP are handled identically.
        V5AudioOperation.Operation.PAUSE, V5AudioOperation.Operation.STOP -> {
            getMicEffectController().deviceStatus().updatePlaying(false)
            getSelectedDevice().getBtDevice()?.setGattConnected(false)
            DebugLog.d("PortableV5HybridViewModel", "onAudioOperationChanged() >>> state updated to PAUSED/STOPPED")
            fetchDeviceInfo()
        }
        else -> {
            // No fetch here, so device info is not refreshed for these operations.
            DebugLog.d("PortableV5HybridViewModel", "onAudioOperationChanged() >>> operation doesn't affect play state")
        }
    }
}
