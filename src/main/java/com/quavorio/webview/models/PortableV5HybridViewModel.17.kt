package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.google.gson.JsonObject
import com.quavorio.connect.isConnectedV5
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.music.player.PortableV5PlayerViewModel
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.webview.BassBoostLight
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.LightShowFusionData
import com.quavorio.webview.LightShowFusionEffectInfo
import com.quavorio.webview.LightingElement
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundPlayer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

// Mood sound playback, the bass boost light lookup, the light show data notification
// and the mood sound toggle.
// Declared elsewhere in this class:
//   private var isConnected: Boolean
//   private val moodSoundController: MoodSoundController
//   private fun secondsToMinutes(seconds: Int): Int
//   private suspend fun playMoodSoundPattern(id: String)
//   private fun setMoodSoundFor(mode: V5MoodSound.Mode, active: Boolean)
//   override val selectedDevice: PortableV5Device
//   override val webBridge: JsEventCallback?
class PortableV5HybridViewModel(
    activity: DeviceControlHybridActivity,
    eventFlow: MutableSharedFlow<DeviceControlState>
) :  DCHybridViewModelDelegate<
        Any,
        Any,
        AbstractBTDeviceInfo,
        GeneralRole,
        GeneralRole,
        AbstractBTDeviceInfo,
        PortableV5Device
>(activity, eventFlow) {

    companion object {
        private const val TAG = "PortableV5HybridViewModel"
    }

    private fun playMoodSound(mode: V5MoodSound.Mode) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Falls back to resolveMacAddress when btAddress is null. Both null and empty
            // addresses stop playback.
            val deviceAddress = selectedDevice.btAddress ?: selectedDevice.resolveMacAddress()
            if (deviceAddress.isNullOrEmpty()) {
                DebugLog.warn(TAG, "onMoodSoundChanged() >>> no device address available")
                return@launch
            }

            val moodSoundName = when (mode) {
                V5MoodSound.Mode.FOREST -> "forest"
                V5MoodSound.Mode.FIREPLACE -> "fireplace"
                V5MoodSound.Mode.OCEAN -> "ocean"
                V5MoodSound.Mode.RAIN -> "rain"
                V5MoodSound.Mode.CALM -> "calm"
                // AURORA is looked up under the name "glow", not its own name.
                V5MoodSound.Mode.AURORA -> "glow"
                V5MoodSound.Mode.IGNORE -> {
                    DebugLog.warn(TAG, "onMoodSoundChanged() >>> mode is IGNORE, skipping playback")
                    return@launch
                }
            }

            val moodSound = MoodSoundHelper.getMoodSoundByName(moodSoundName)
            if (moodSound == null) {
                DebugLog.warn(TAG, "onMoodSoundChanged() >>> mood sound not found: $moodSoundName")
                return@launch
            }

            val success = MoodSoundPlayer.play(moodSound, deviceAddress)
            if (success) {
                DebugLog.debug(TAG, "onMoodSoundChanged() >>> audio playback started: ${moodSound.name}")
                playMoodSoundPattern(moodSound.id)
                PortableV5PlayerViewModel.onMoodSoundPlaybackStarted()
            } else {
                DebugLog.warn(TAG, "onMoodSoundChanged() >>> failed to start audio playback: ${moodSound.name}")
            }

            // This runs whenever a playable mode was found, even when MoodSoundPlayer.play
            // returned false. IGNORE and unknown sounds return earlier, so they never mark the
            // mode active.
            setMoodSoundFor(mode, true)
        }
    }

    private suspend fun getBassBoostLightInfo(
        data: JsonObject,
        callback: (String, String?, Any?) -> Unit
    ) {
        // Without a V5 connection, this reports "-1" at once and never queries the device.
        if (!selectedDevice.isConnectedV5()) {
            callback.invoke(
                "-1",
                "getBassBoostLightInfo failed ", null
            )
            return
        }

        runCatching {
            // The request goes out before the listener is registered. It is queued with the
            // current isBtBusy state.
            selectedDevice.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.BassBoostLight),
                selectedDevice.isBtBusy
            )
            val device = selectedDevice
            // Wait up to 6 seconds for the device to report the bass boost light info
            val deferred = CompletableDeferred<IV5Payload?>()
            val listener = BassBoostLightListener(device, deferred)
            val deviceStatus = runCatching {
                device.addListener(listener)
                // withTimeout throws on expiry, so the inner runCatching turns a missing report
                // into null and removes the listener. A null result sends no callback at all,
                // while a payload that is not V5BassBoostLight fails the cast and reports "-1"
                // through the outer onFailure.
                withTimeout(6000L) {
                    deferred.await()
                }
            }.onFailure {
                device.removeListener(listener)
            }.getOrNull() as V5BassBoostLight?
            if (deviceStatus != null) {
                // The light counts as open only for Status.ON. Any other status reports false.
                val isBassLightOpen =
                    deviceStatus.status == V5BassBoost.Status.ON
                DebugLog.debug(
                    TAG,
                    "getBassBoostLightInfo status == $isBassLightOpen , state == ${deviceStatus.status}"
                )
                callback.invoke(
                    "0", null,
                    Tools.toJson(
                        BassBoostLight(isBassLightOpen)
                    )
                )
            }
        }.onFailure {
            callback.invoke("-1", "getBassBoostLightInfo failed $it", null)
        }


    }

    fun notifyLightShowFusionData(
        pendingPreset: Int?,
        pendingCustomColor: String?,
        pendingMode: Int?,
    ) {
        // Nothing is sent to the page while isConnected is true.
        if (isConnected) {
            return
        }
        runCatching {
            val lightState = moodSoundController.lightControlInfoState
            // 255 is sent when lighting is disabled or no effectId is set.
            val currentMode = if (lightState.isEnabled) lightState.effectId ?: 255 else 255

            val lightingElements = listOf(
                LightingElement(
                    index = "1",
                    isOn = lightState.isElement1Active
                ),
                LightingElement(
                    index = "2",
                    isOn = lightState.isElement2Active
                )
            )

            // Convert effectInfoList to JS format with hex color
            val effectInfoList = lightState.effectInfoList.map { effectInfo ->
                val isLoopEnabled = effectInfo.loopInfo == 2

                // Generate hex color for the effectInfo item
                val itemHexColor = if (!isLoopEnabled && effectInfo.colorId == 0xC1) {
                    // A color is built only for a non-looping item (loopInfo other than 2) with
                    // colorId 0xC1. It becomes "#000000" when customColor is null and "" in every
                    // other case. For example, red 255, green 128, blue 0 gives "#FF8000".
                    effectInfo.customColor?.let { color ->
                        "#%02X%02X%02X".format(color.red, color.green, color.blue)
                    } ?: "#000000"
                } else {
                    ""
                }

                LightShowFusionEffectInfo(
                    effectId = effectInfo.effectId,
                    colorId = effectInfo.colorId,
                    hexColor = itemHexColor,
                    isLoop = isLoopEnabled,
                    isActive = effectInfo.isActive
                )
            }.takeIf { it.isNotEmpty() }

            // IGNORE is sent as null rather than as its value.
            val currentMoodSoundMode = moodSoundController.moodSoundMode.value.takeIf {
                it != V5MoodSound.Mode.IGNORE.value
            }

            // Convert sunsetModeInfoState to JS format (values in minutes)
            val sunsetState = moodSoundController.sunsetModeInfoState
            val hasExistingSchedule = sunsetState.isValid
            // Without a valid schedule, or with a null time, 65535 is used and then passed through
            // secondsToMinutes like a real time.
            val sunsetOnMinutes = (if (hasExistingSchedule) sunsetState.onTime else null)
                ?: 65535
            val sunsetOffMinutes = sunsetState.offTime
                ?.takeIf { hasExistingSchedule }
                ?: 65535

            // Convert customColor to hex string if present
            val customColorHex = if (lightState.customColorRed != null &&
                lightState.customColorGreen != null &&
                lightState.customColorBlue != null) {
                // This is set only when all three channels are non-null. Otherwise customColor is
                // null.
                String.format("#%02X%02X%02X",
                    lightState.customColorRed,
                    lightState.customColorGreen,
                    lightState.customColorBlue)
            } else null

            // Get lightingEnabled from lightControlInfoState.isEnabled
            val lightingEnabled = lightState.isEnabled

            // Get bedsidelampValue from bedside lamp state
            // If bedside lamp is ON, use its brightness; otherwise use the light control info brightness
            val bedsideLampValue = if (moodSoundController.isBedSideLampOn) {
                // The lamp's own brightness is used while it is on. Either brightness falls back
                // to 0 when null.
                moodSoundController.bedsideLampInfoState.brightness ?: 0
            } else {
                lightState.brightnessLevel ?: 0
            }

            // Get bedside lamp info from bedsideLampInfoState
            val bedsideLampInfo = moodSoundController.bedsideLampInfoState

            // An empty effect list is sent as null. A non-numeric presetId also gives a null
            // animationFrequency.
            val fusionData = LightShowFusionData(
                lightingMode = currentMode,
                pendingLightingMode = pendingMode,
                lightingEnabled = lightingEnabled,
                bedsidelampValue = bedsideLampValue,
                lightingValue = lightState.speedLevel ?: 0,
                lightingElements = lightingElements,
                animationFrequency = lightState.presetId?.toIntOrNull(),
                modeStatus = bedsideLampInfo.modeStatus,
                startHue = bedsideLampInfo.startHue,
                endHue = bedsideLampInfo.endHue,
                customColor = customColorHex,
                loopMode = lightState.loop,
                pendingLightingPreset = pendingPreset,
                pendingCustomColor = pendingCustomColor,
                effectInfoList = effectInfoList,
                lightControlInfoStateValid = hasExistingSchedule,
                alarmClockOnTime = secondsToMinutes(sunsetOnMinutes),
                alarmClockOffTime = secondsToMinutes(sunsetOffMinutes),
                isBedSideLampOn = moodSoundController.isBedSideLampOn,
                syncingStatus = moodSoundController.syncingStatus,
                moodSoundState = moodSoundController.moodSoundState,
                moodSoundValue = currentMoodSoundMode
            )

            DebugLog.debug(TAG, "notifyLightShowFusionData() >>> mode=$currentMode, isLightingOn=${lightState.isEnabled}, brightness=${lightState.brightnessLevel}, speed=${lightState.speedLevel}, effectInfoList=${effectInfoList?.size ?: 0} items")

            webBridge?.onJsonEvent("lightShowFusionData", Tools.toJson(fusionData))
        }.onFailure {
            // On any exception only a log line is written, and the page gets no
            // lightShowFusionData event.
            DebugLog.error(TAG, "notifyLightShowFusionData() >>> error: $it")
        }
    }

    private fun toggleMoodSoundPlayback(callback: (String, String?, Any?) -> Unit) {
        val player = MoodSoundPlayer
        if (player.isPlaying()) {
            player.pause()
        } else {
            player.resume()
            // The playback-started notice is sent only on resume, not on pause.
            PortableV5PlayerViewModel.onMoodSoundPlaybackStarted()
        }

        callback.complete()
    }
}
