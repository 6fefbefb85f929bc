package com.quavorio.webview.models.cam

import com.quavorio.webview.models.selectedDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation

suspend fun CamV5HybridViewModel.onAudioOperationChanged(audioOperation: V5AudioOperation) {
    DebugLog.d("CamV5HybridViewModel", "onAudioOperationChanged() >>> operation: ${audioOperation.operation}")
    // The operation is stored for every value, including ones that leave isPlaying unchanged.
    settings.playInfo.audioOperation = audioOperation
    when (audioOperation.operation) {
        V5AudioOperation.Operation.PLAY -> {
            settings.playInfo.isPlaying = true
            selectedDevice.deviceInfo?.isGattConnected = true
            DebugLog.d("CamV5HybridViewModel", "onAudioOperationChanged() >>> state updated to PLAYING")
            notifyPlayInfoFor()
        }
        V5AudioOperation.Operation.PAUSE, V5AudioOperation.Operation.STOP -> {
            settings.playInfo.isPlaying = false
            selectedDevice.deviceInfo?.isGattConnected = false
            DebugLog.d("CamV5HybridViewModel", "onAudioOperationChanged() >>> state updated to PAUSED/STOPPED")
            notifyPlayInfoFor()
        }
        else -> {
            // Other operations keep the previous play state and send no notification.
            DebugLog.d("CamV5HybridViewModel", "onAudioOperationChanged() >>> operation doesn't affect play state")
        }
    }
}
