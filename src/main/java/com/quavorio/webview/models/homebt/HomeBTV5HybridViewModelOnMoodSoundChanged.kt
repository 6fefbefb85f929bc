/*
 * Reacts to mood sound changes reported by the device by starting or stopping local playback,
 * updating HomeBTV5PlayerViewModel and playInfoHolder, and sending a "getMoodSoundInfo" JSON event
 * to the web page. ON plays the matching track on the selected device's address. Any other status
 * stops playback, fetches the latest firmware and clears the mood sound data. Nothing happens when
 * the selected device has no address.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundInfo
import com.quavorio.webview.MoodSoundPlayer
import java.util.Locale

internal suspend fun HomeBTV5HybridViewModel.onMoodSoundChanged(moodSound: V5MoodSound) {
    DebugLog.debug("HomeBTV5HybridViewModel", "onMoodSoundChanged() >>> status: ${moodSound.status}, mode: ${moodSound.mode}")

    // The BLE address takes priority, and the MAC address is used only when bleAddress is null.
    val deviceAddress = selectedDevice.bleAddress ?: selectedDevice.macAddress

    // Returning here skips both branches, so neither playback, the JS event nor the active flag
    // changes.
    if (deviceAddress.isNullOrEmpty()) {
        DebugLog.warn("HomeBTV5HybridViewModel", "onMoodSoundChanged() >>> no device address available")
        return
    }

    if (moodSound.status == V5MoodSound.Status.ON) {
        // The mode is stored before the name lookup, so an IGNORE mode is still recorded even
        // though playback is then skipped.
        playInfoHolder.setMoodMode(moodSound.mode)

        // These names are the keys passed to MoodSoundHelper.getMoodSoundByName, and AURORA is
        // looked up as "glow".
        val moodSoundName = when (moodSound.mode) {
            V5MoodSound.Mode.FOREST -> "forest"
            V5MoodSound.Mode.FIREPLACE -> "fireplace"
            V5MoodSound.Mode.OCEAN -> "ocean"
            V5MoodSound.Mode.RAIN -> "rain"
            V5MoodSound.Mode.CALM -> "calm"
            V5MoodSound.Mode.AURORA -> "glow"
            V5MoodSound.Mode.IGNORE -> {
                DebugLog.warn("HomeBTV5HybridViewModel", "onMoodSoundChanged() >>> mode is IGNORE, skipping playback")
                return
            }
        }

        val moodSoundTrack = MoodSoundHelper.getMoodSoundByName(moodSoundName)
        if (moodSoundTrack != null) {
            // play reports whether playback started, and only a true result updates the player
            // state, notifies JS and sets the active flag.
            val started = MoodSoundPlayer.play(moodSoundTrack, deviceAddress)
            if (started) {
                DebugLog.debug("HomeBTV5HybridViewModel", "onMoodSoundChanged() >>> audio playback started: ${moodSoundTrack.name}")
                invokeMa(moodSoundTrack.id)

                HomeBTV5PlayerViewModel.updateMoodSoundState()

                val moodInfo = MoodSoundInfo(isOn = true)
                // The sound name is lowercased with the default locale, so a track named "Ocean"
                // is sent as "ocean".
                val moodSoundInfo = mapOf(
                    "isOn" to true,
                    "currentSound" to moodSoundTrack.name.lowercase(Locale.getDefault())
                )
                webBridge?.onJsonEvent("getMoodSoundInfo", Tools.toJsonObject(moodSoundInfo))
                DebugLog.debug("HomeBTV5HybridViewModel", "onMoodSoundChanged() >>> notified JS about mood sound ON: ${moodSoundTrack.name}")

                // The active flag is set last, after the JS event, and only on a successful start.
                // A missing track or a failed start leaves it unchanged.
                playInfoHolder.setMoodSoundActive(true)
            } else {
                DebugLog.warn("HomeBTV5HybridViewModel", "onMoodSoundChanged() >>> failed to start audio playback: ${moodSoundTrack.name}")
            }
        } else {
            DebugLog.warn("HomeBTV5HybridViewModel", "onMoodSoundChanged() >>> mood sound not found: $moodSoundName")
        }
    } else {
        // Any status other than ON reaches this branch.
        DebugLog.debug("HomeBTV5HybridViewModel", "onMoodSoundChanged() >>> stopping mood sound playback")
        MoodSoundPlayer.stop()

        fetchLatestFirmware()

        HomeBTV5PlayerViewModel.clearMoodSoundData()

        // A null currentSound tells the page that no track is playing.
        val moodSoundInfo = mapOf(
            "isOn" to false,
            "currentSound" to null
        )
        webBridge?.onJsonEvent("getMoodSoundInfo", Tools.toJsonObject(moodSoundInfo))
        DebugLog.debug("HomeBTV5HybridViewModel", "onMoodSoundChanged() >>> notified JS about mood sound OFF")

        playInfoHolder.setMoodSoundActive(false)
    }
}
