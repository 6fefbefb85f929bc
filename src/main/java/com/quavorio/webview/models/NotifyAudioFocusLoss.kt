package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.PortableV5PlayerViewModel
import com.quavorio.webview.MoodSoundInfo
import com.quavorio.webview.MoodSoundStateManager

/** Turns MoodSound off on the device after audio focus loss and clears the related state. */
internal fun notifyAudioFocusLoss(model: PortableV5HybridViewModel) {
    try {
        DebugLog.d("PortableV5HybridViewModel", "Audio focus lost - Sending MoodSound OFF to device")
        
        // Get the device MAC address to save state
        val macAddress = model.selectedDevice.btAddress
            ?: model.selectedDevice.resolveMacAddress()
        
        // Get current preset mode
        val currentPreset = model.getMicEffectController().mode
        
        // Send MoodSound OFF to device
        model.setMoodSoundFor(currentPreset, false)
        
        // Save the disabled state
        if (!macAddress.isNullOrEmpty()) {
            // Saved only when a MAC resolved; otherwise the device still gets OFF but nothing is
            // persisted.
            MoodSoundStateManager.updateEnabledState(macAddress, false)
        }
        
        // Update the mode controller immediately
        model.getMicEffectController().isEnabled = false
        
        // Log the mood sound OFF status
        val moodSoundInfo = MoodSoundInfo(false)
        // moodSoundInfo is only logged; this function sends it nowhere.
        DebugLog2.debug("PortableV5HybridViewModel") {
            "Audio focus lost - Notifying via lightShowFusionData: $moodSoundInfo"
        }
        
        // Clear mood sound data and player state
        model.clearMoodSoundData()
        // Player state is cleared after the mode is off and the data is gone.
        PortableV5PlayerViewModel.clearPlayerState()
        
        
    } catch (e: Exception) {
        // Errors are logged and swallowed, so steps after the failing one never run.
        DebugLog.e("PortableV5HybridViewModel", "Error notifying audio focus loss", e)
    }
}
