/*
 * On audio focus loss, writes a mood-sound OFF command with the current mode to the selected
 * device. When a MAC address is known, it marks that device's mood sound disabled in
 * MoodSoundStateManager. It then clears the model's mood-sound flag and notifies the web page and
 * the player view model. Any exception is logged and swallowed, so steps after the failing one are
 * skipped.
 */
package com.quavorio.webview.models.cam

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.webview.MoodSoundInfo
import com.quavorio.webview.MoodSoundStateManager

/**
 * 音频焦点 LOSS → 向设备发送 V5MoodSound OFF 命令并通知 Web/UI。
 */
internal suspend fun notifyAudioFocusLost(model: CamV5HybridViewModel) {
    try {
        DebugLog.debug("CamV5HybridViewModel", "Audio focus lost - Sending MoodSound OFF to device")

        // 地址为空时回退到 resolveMacAddress 获取 MAC
        val macAddress = model.getSelectedDevice().getBtDevice()?.macAddress ?: model.getSelectedDevice().resolveMacAddress()

        // 发送 V5MoodSound OFF 命令到设备
        val mode = model.bassBoostState.moodSoundMode
        // Passes the device's current Bluetooth-busy flag along with the single-command array.
        model.getSelectedDevice().asyncSetDevInfoFeat(
            arrayOf<IV5Write>(V5MoodSound(V5MoodSound.Status.OFF, mode)),
            model.getSelectedDevice().isBtBusy()
        )
        DebugLog.debug("CamV5HybridViewModel", "Audio focus lost - V5MoodSound OFF command sent to device with mode: $mode")

        // A null or empty MAC skips only this bookkeeping, since the device write has already been
        // issued.
        if (!macAddress.isNullOrEmpty()) {
            // 记录该设备情绪音已关闭
            MoodSoundStateManager.updateEnabledState(macAddress, false)
        }

        model.bassBoostState.moodSoundState = false

        // Notify Web via moodSoundInfo
        val moodSoundInfo = MoodSoundInfo(false)
        DebugLog.debug("CamV5HybridViewModel", "Audio focus lost - Notifying moodSoundInfo: $moodSoundInfo")
        model.webBridge?.onJsonEvent("getMoodSoundInfo", Tools.toJsonObject(moodSoundInfo))

        HomeBTV5PlayerViewModel.updateMoodSoundState()

    } catch (e: Exception) {
        DebugLog.errorWithThrowable("CamV5HybridViewModel", "Error notifying audio focus loss", e)
    }
}
