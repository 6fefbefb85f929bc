package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus

/**
 * Handles a mute status change reported by the device.
 *
 * Updates the stored mute state and the selected device, then fetches the device info again.
 */
internal suspend fun PortableV5HybridViewModel.onAudioMuteStatusChanged(muteStatus: V5AudioMuteStatus) {
    DebugLog.d("PortableV5HybridViewModel", "onAudioMuteStatusChanged() >>> isMuted: ${muteStatus.isMuted}")

    getMicEffectController().deviceStatus().updateMuted(muteStatus.isMuted)
    // The stored mute state is always updated; the device update is skipped when btDevice() is
    // null.
    getSelectedDevice().getBtDevice()?.setMuted(muteStatus.isMuted)

    fetchDeviceInfo()
}
