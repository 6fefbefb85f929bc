package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.PortableV5PlayerViewModel
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AIVocalRemoval
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.webview.AIVocalRemovalInfo2
import com.quavorio.webview.JaldeTraMicStatus
import com.quavorio.webview.LightShowControl
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundPlayerParams
import ble.bytes.JsonUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.productconfig.ProductConfigHelper
import range.EmptyRange
import app.thread.AppDispatchers

class PortableV5HybridViewModel :
    DCHybridViewModelDelegate<Any, Any, AbstractBTDevice, GeneralRole, GeneralRole, AbstractBTDevice, PortableV5Device>() {

    /** Pending debounced AI vocal removal write. */
    private var aiVocalRemovalInputJob: Job? = null

    /** Latest AI vocal removal info sent by the web page. */
    private var aiVocalRemovalInfo2: AIVocalRemovalInfo2? = null

    private val moodSoundController: PortableV5HybridState

    companion object

    /**
     * Handle Play function commands (next, previous, playOrPause).
     */
    private fun handlePlayFunction(
        data: JsonObject?,
        callback: (String?, String?, Any?) -> Unit,
    ) {
        viewModelScope.launch {
            val player = MoodSoundPlayer
            if (player.isPlaying()) {
                // A playing mood sound is paused instead of sending a command to the device.
                player.stop()
                // Any function, including next or previous, only toggles the cached play flag
                // while a mood sound is playing.
                moodSoundController.getPlayState().setPlaying(!moodSoundController.getPlayState().isPlaying())
                setMoodSound2(moodSoundController.getMoodSoundMode(), false)
                callback("0", null, null)
                DebugLog.debug("PortableV5HybridViewModel", "handlePlayFunction() >>> mood sound paused")
                return@launch
            }
            try {
                val function = data?.get("function")?.asString
                DebugLog.debug("PortableV5HybridViewModel", "handlePlayFunction() >>> function: $function")
                val operation = when (function) {
                    "next" -> V5AudioOperation(V5AudioOperation.Operation.NEXT)
                    "previous" -> V5AudioOperation(V5AudioOperation.Operation.PREV)
                    "playOrPause" -> {
                        // Play or pause is chosen from the cached flag, not from a device read.
                        val playOperation = if (moodSoundController.getPlayState().isPlaying()) {
                            DebugLog.debug(
                                "PortableV5HybridViewModel",
                                "handlePlayFunction() >>> currently PLAYING, sending PAUSE",
                            )
                            V5AudioOperation.Operation.PAUSE
                        } else {
                            V5AudioOperation.Operation.PLAY
                        }
                        V5AudioOperation(playOperation)
                    }
                    else -> {
                        DebugLog.warn("PortableV5HybridViewModel", "handlePlayFunction() >>> unsupported function: $function")
                        // Unknown functions reply with an error and send nothing to the device.
                        callback("-1", "Unsupported play function: $function", null)
                        return@launch
                    }
                }
                getSelectedDevice().asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(operation),
                    getSelectedDevice().isBtBusy,
                )
                DebugLog.debug(
                    "PortableV5HybridViewModel",
                    "handlePlayFunction() >>> operation sent successfully: ${operation.operation}",
                )
                if (function == "playOrPause") {
                    // The flag flips only after the write call returns, so an exception leaves it
                    // unchanged.
                    moodSoundController.getPlayState().setPlaying(!moodSoundController.getPlayState().isPlaying())
                    DebugLog.debug(
                        "PortableV5HybridViewModel",
                        "handlePlayFunction() >>> updated isPlaying to: ${moodSoundController.getPlayState().isPlaying()}",
                    )
                    notifyPlayStateChanged()
                }
                callback("0", null, null)
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(
                    "PortableV5HybridViewModel",
                    "handlePlayFunction() >>> error: ${e.message}",
                    e,
                )
                callback("-1", "Error executing play function: ${e.message}", null)
            }
        }
    }

    /** Syncs the light state shown in the web page with the lighting status reported by the device. */
    private fun applyLightingStatus(lightingStatus: V5LightingStatus) {
        DebugLog.debug(
            "PortableV5HybridViewModel",
            "onLightingStatusChanged() >>> isOn: ${lightingStatus.isOn}, isPreview: ${lightingStatus.isPreview}, syncingStatus: ${lightingStatus.syncingStatus}",
        )
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Devices without light syncing only mirror on/off and brightness; syncing and preview
            // handling below is skipped.
            if (!getSelectedDevice().supportsLightSyncing()) {
                moodSoundController.getLightControlInfoState().setOn(lightingStatus.isOn)
                if (!lightingStatus.isOn) {
                    // When off, the fixed value "255" is sent instead of the stored brightness.
                    notifyLightShowControl2(LightShowControl("255"))
                    return@launch
                }
                notifyLightShowControl2(
                    LightShowControl(moodSoundController.getLightControlInfoState().getBrightness().toString()),
                )
                return@launch
            }
            val syncing = when (lightingStatus.syncingStatus) {
                V5LightingStatus.SyncingStatus.IN_SYNCING -> 1
                else -> 0
            }
            moodSoundController.setSyncingStatus(syncing)

            val isPreview = lightingStatus.isPreview
            // The old preview flag is read before it is overwritten so the end of a preview can be
            // detected below.
            val previousPreview = moodSoundController.isBedSideLampOn()
            moodSoundController.setBedSideLampOn(isPreview)

            DebugLog.debug(
                "PortableV5HybridViewModel",
                "onLightingStatusChanged() >>> isOn: ${lightingStatus.isOn}, isPreview: $isPreview, isSyncing: ${syncing != 0}",
            )

            if (!isPreview) {
                delay(100)
                moodSoundController.getLightControlInfoState().setOn(lightingStatus.isOn)

                // Preview just ended: read the brightness back from the device.
                val stoppedPreview = previousPreview && !moodSoundController.isBedSideLampOn()
                // Inside this branch the flag was just set to false, so this is true exactly when
                // the previous state was preview.
                if (stoppedPreview) {
                    getSelectedDevice().asyncGetDevInfoFeat(
                        arrayOf(V5DevInfoFeatID.LightBrightness),
                        getSelectedDevice().isBtBusy,
                    )
                }
            }

            // This runs for every status update that reaches this point, both in preview and out
            // of it.
            resetLightingDefaults()

            delay(200)
            applyPowerOn(lightingStatus.isPreview)
        }
    }

    /**
     * Start playing a mood sound effect.
     */
    private fun startMoodSoundPlayer2(
        moodSoundParams: MoodSoundPlayerParams,
        callback: (String?, String?, Any?) -> Unit,
    ) {
        val moodSoundName = moodSoundParams.data?.moodSound
        if (moodSoundName.isNullOrEmpty()) {
            DebugLog2.warn("PortableV5HybridViewModel") { "startMoodSoundPlayer() >>> missing moodSound name" }
            callback.callbackError()
            return
        }

        // The resolved address is the fallback when the device reports no Bluetooth address.
        val macAddress = getSelectedDevice().getBtAddress() ?: getSelectedDevice().resolveMacAddress()

        if (
            MoodSoundPlayer.play(
                moodSoundName,
                macAddress,
            )
        ) {
            // State, music stop and cache update happen only when play() succeeds; a failed start
            // changes nothing.
            moodSoundController.setMoodSoundState(true)
            PortableV5PlayerViewModel.stopMusicPlayer()
            updateMoodSoundCacheAfterStart2(moodSoundName, macAddress)
            callback.callbackSuccess()
        } else {
            DebugLog2.warn("PortableV5HybridViewModel") {
                moodSoundStartFailedMessage(moodSoundName)
            }
            callback.callbackError()
        }
    }

    /** Builds the mic connection status for the web page; AI vocal removal is only included when supported. */
    private fun buildMicConnectionInfo(isMicConnected: Boolean): JaldeTraMicStatus {
        val supportsAiVocalRemoval = ProductConfigHelper.supportsAiVocalRemoval(getSelectedDevice().deviceId)
        // The support flag and vocal removal info are both null unless a mic is connected and the
        // product supports the feature.
        val showAiVocalRemoval = isMicConnected && supportsAiVocalRemoval
        return JaldeTraMicStatus(
            if (isMicConnected) {
                V5PortableMicConnectionStatus.Status.ON.value
            } else {
                V5PortableMicConnectionStatus.Status.OFF.value
            },
            if (showAiVocalRemoval) true else null,
            if (showAiVocalRemoval) moodSoundController.getAiVocalRemovalInfo() else null,
        )
    }

    private fun handleSetAIVocalRemovalInfo(
        data: JsonObject?,
        callback: (String?, String?, Any?) -> Unit,
    ) {
        val aiVocalRemovalJson = data?.getAsJsonObject("aiVocalRemovalInfo")
        val aiVocalRemovalInfo = aiVocalRemovalJson?.let {
            JsonUtils.fromJson(it.toString(), AIVocalRemovalInfo2::class.java)
        }

        // A missing or unparsable aiVocalRemovalInfo object is rejected before the support check.
        if (aiVocalRemovalInfo == null) {
            callback("-1", "handleSetAIVocalRemovalInfo failed", null)
            return
        }

        // Unsupported devices get a success reply and no write, so the page does not report an
        // error.
        if (!ProductConfigHelper.supportsAiVocalRemoval(getSelectedDevice().deviceId)) {
            callback("0", null, null)
            return
        }

        try {
            aiVocalRemovalInfo2 = aiVocalRemovalInfo
            // Debounce: only the last value within the window is written to the device.
            aiVocalRemovalInputJob?.cancel()
            aiVocalRemovalInputJob = viewModelScope.launch {
                delay(aiVocalRemovalDebounceMillis())
                // This reads the field, not the captured argument, so a call that arrives during
                // the delay replaces the value that gets written.
                val info = aiVocalRemovalInfo2 ?: return@launch
                runCatching {
                    val running = when (info.status) {
                        true -> V5AIVocalRemoval.Status.ON
                        false -> V5AIVocalRemoval.Status.OFF
                        // A null status keeps the current on/off state instead of switching it
                        // off.
                        null -> if (moodSoundController.getAiVocalRemovalInfo().status == true) V5AIVocalRemoval.Status.ON else V5AIVocalRemoval.Status.OFF
                    }
                    // The page volume is clamped to 0..32 before clampVolumeFor, so 40 becomes 32
                    // and -5 becomes 0; a missing volume stays null.
                    val clampedVocalRemoval = info.volume?.let { clampVolumeFor(EmptyRange.clamp(it, 0, 32)) }
                    getSelectedDevice().asyncSetDevInfoFeat(
                        arrayOf<IV5Write>(V5AIVocalRemoval(running, clampedVocalRemoval)),
                        getSelectedDevice().isBtBusy,
                    )
                    // With no volume from the page, the device gets a null volume, but the stored
                    // state keeps the cached volume so the page value is not lost.
                    val newVocalRemoval = clampedVocalRemoval
                        ?: moodSoundController.getAiVocalRemovalInfo().volume?.let { clampVolumeFor(it.toInt()) }
                    updateAiVocalRemoval(V5AIVocalRemoval(running, newVocalRemoval))
                }.onFailure {
                    DebugLog.error("PortableV5HybridViewModel", "debounced handleSetAIVocalRemovalInfo failed $it")
                }
            }
            // Success here means the write was scheduled; failures in the delayed job are only
            // logged and never reach the callback.
            callback("0", null, null)
        } catch (e: Exception) {
            callback("-1", "handleSetAIVocalRemovalInfo failed $e", null)
        }
    }

    private fun onMicConnectionStatusChanged(micStatus: V5PortableMicConnectionStatus) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The built status is only logged here.
            val micInfo = buildMicConnectionInfo(micStatus.status == V5PortableMicConnectionStatus.Status.ON)
            DebugLog.debug("PortableV5HybridViewModel", "onMicConnectionStatusChanged() >>> $micInfo")
        }
    }
}
