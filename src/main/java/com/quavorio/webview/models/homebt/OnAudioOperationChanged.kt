/*
 * Stores a device-reported playback operation in the shared play state. PLAY, PAUSE and STOP also
 * set the playing flag and the device's GATT-connected flag, then sync the state. Any other
 * operation is only stored.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation

private const val TAG = "HomeBTV5HybridViewModel"

class OnAudioOperationChanged(
    private val audioOperation: V5AudioOperation,
    private val viewModel: HomeBTV5HybridViewModel
) {
    suspend operator fun invoke() {
        DebugLog.debug(TAG, "onAudioOperationChanged() >>> operation: ${audioOperation.operation}")
        // The operation is stored before the branch, so an operation that falls to the else case
        // is still kept in the play state.
        viewModel.playInfoHolder.playState.setOperation(audioOperation)
        
        when (audioOperation.operation) {
            V5AudioOperation.Operation.PLAY -> {
                viewModel.playInfoHolder.playState.setPlaying(true)
                viewModel.selectedDevice.abstractBTDevice?.setGattConnected(true)
                DebugLog.debug(TAG, "onAudioOperationChanged() >>> state updated to PLAYING")
                viewModel.syncPlayState()
            }
            // PAUSE and STOP are treated the same: each clears the playing flag.
            V5AudioOperation.Operation.PAUSE, V5AudioOperation.Operation.STOP -> {
                viewModel.playInfoHolder.playState.setPlaying(false)
                viewModel.selectedDevice.abstractBTDevice?.setGattConnected(false)
                DebugLog.debug(TAG, "onAudioOperationChanged() >>> state updated to PAUSED/STOPPED")
                viewModel.syncPlayState()
            }
            else -> {
                // No syncPlayState here, so a stored operation reaches listeners only when a later
                // sync runs.
                DebugLog.debug(TAG, "onAudioOperationChanged() >>> operation doesn't affect play state")
            }
        }
    }
}
