/*
 * Mirrors the device's mute flag into the shared play state and the selected device, then calls
 * syncPlayState.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus

private const val TAG = "HomeBTV5HybridViewModel"

class OnAudioMuteStatusChanged(
    private val muteStatus: V5AudioMuteStatus,
    private val viewModel: HomeBTV5HybridViewModel
) {
    suspend operator fun invoke() {
        DebugLog.debug(TAG, "onAudioMuteStatusChanged() >>> isMuted: ${muteStatus.isMuted}")
        viewModel.playInfoHolder.playState.setMuted(muteStatus.isMuted)
        // Skipped when no abstractBTDevice is selected; the play state still changes and is
        // synced.
        viewModel.selectedDevice.abstractBTDevice?.setMuted(muteStatus.isMuted)
        viewModel.syncPlayState()
    }
}
