package com.quavorio.webview.models.luxury

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import com.quavorio.v5protocol.IV5Listener
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.EQStatusEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableEqInfo
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.SunsetModeInfo
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.invokeSuccess
import app.thread.AppDispatchers
import app.productconfig.ProductConfigHelper
import java.lang.ref.WeakReference
import kotlin.math.ceil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableSharedFlow

class LuxuryV5HybridViewModel : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, LuxuryV5DeviceInfo>() {

    private var connectionStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var eqInfo: V5EqInfo? = null
    private lateinit var device: LuxuryV5DeviceInfo
    private val activityRef: WeakReference<DeviceControlHybridActivity>
    private val activityLauncher: ActivityResultLauncher<Intent>
    private val stateFlow: MutableSharedFlow<DeviceEvent>
    private val eventHandler: LuxuryV5DeviceRepository
    private val firmwareVersionFlow: MutableSharedFlow<V5FirmwareVersion>
    private val lazyDelegate: Lazy<*>
    private val pendingRequests: MutableMap<String, ListenerEntry>
    private val luxuryHelper: LuxuryHybridHelper

    companion object {
        private const val TAG = "LuxuryV5HybridViewModel"
    }

    private data class SetBedsideLampTemperature(var temperature: Int, var hexColor: String?)

    /**
     * Returns null on any exception, including a missing device id. It returns an empty list when
     * the config has no presets.
     */
    private fun loadPortableEqPresets(): List<V5PortableEqInfo>? {
        return try {
            var portableEqList = emptyList<V5PortableEqInfo>()
            val presets = ProductConfigHelper.getPresetEqList(getSelectedDevice().getDeviceId()!!)
            if (presets != null) {
                Gson().let { gson ->
                    DebugLog.d(TAG, "EQ device pid == ${getSelectedDevice().getDeviceId()} == ${gson.toJson(presets)}")
                }
                // Presets that fromCloudPreset turns into null are skipped, not added.
                presets.forEach { preset ->
                    V5PortableEqInfo.fromCloudPreset(preset)?.let { portableEqList = portableEqList + it }
                }
            }
            portableEqList.toMutableList()
        } catch (error: Exception) {
            return null
        }
    }

    /**
     * Accepts "RRGGBB" with or without a leading "#". For example, "#FF8000" gives (255, 128, 0).
     * Any other length gives null.
     */
    private fun parseHexColor(hexColor: String): Triple<Int, Int, Int>? {
        return try {
            val hex = hexColor.removePrefix("#")

            when (hex.length) {
                6 -> {
                    val r = hex.substring(0, 2).toInt(16)
                    val g = hex.substring(2, 4).toInt(16)
                    val b = hex.substring(4, 6).toInt(16)
                    Triple(r, g, b)
                }

                else -> null
            }
        } catch (e: Exception) {
            DebugLog.e(TAG, "parseHexColor() >>> error parsing $hexColor: $e")
            null
        }
    }

    private fun handleGetSunsetModeInfo(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            try {
                DebugLog.d(TAG, "handleGetSunsetModeInfo() >>> fetching sunset mode info")

                getSelectedDevice().asyncGetDevInfoFeat(
                    arrayOf(V5DevInfoFeatID.LightingSunsetMode),
                    getSelectedDevice().getBravonixInfo()
                )

                val targetDevice = getSelectedDevice()
                val responseDeferred = CompletableDeferred<IV5Payload>()
                // Removes itself on the first sunset-mode payload, so later pushes cannot complete
                // the deferred again.
                val initialListener = object : IV5Listener {
                    override fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
                        if (payload is V5LightingSunsetMode) {
                            targetDevice.removeListener(this)
                            responseDeferred.complete(payload)
                        }
                    }
                }

                val response = runCatching {
                    targetDevice.addListener(initialListener)
                    // Waits at most 6000 ms for the pushed sunset-mode payload. A timeout lands in
                    // the failure branch below.
                    withTimeout(6000L) {
                        responseDeferred.await()
                    }
                }
                // On a timeout or any other failure, the listener never saw a payload and is still
                // registered, so it is removed here.
                if (response.exceptionOrNull() != null) {
                    targetDevice.removeListener(initialListener)
                }

                // A failed result gives null here, and null is reported to the page as "not
                // supported" rather than as an error.
                val sunsetModeData = response.getOrNull() as V5LightingSunsetMode?

                if (sunsetModeData == null) {
                    DebugLog.w(TAG, "handleGetSunsetModeInfo() >>> sunset mode not supported")
                    // Send "not supported" response
                    callback.invoke(
                        "0",
                        null,
                        Tools.toJsonObject(SunsetModeInfo(false, "", null))
                    )
                    return@launch
                }

                // Check if sunset mode is currently enabled
                val isEnabled = sunsetModeData.getStatus() == V5LightingSunsetMode.Status.ON

                // A missing countdown counts as 0 seconds.
                val remainingSeconds = sunsetModeData.getCountdownSeconds() ?: 0

                // Rounds partial minutes up, so 61 s gives 2 and 0 s gives 0. It stays null while
                // the mode is off.
                val remainingMinutes = if (isEnabled) {
                    ceil(remainingSeconds / 60.0).toInt()
                } else {
                    null
                }

                // With 2 minutes remaining, the text is "2m". When the mode is off, the text is
                // empty.
                val countdownText = if (isEnabled && remainingMinutes != null) {
                    "${remainingMinutes}m"
                } else {
                    ""
                }

                val sunsetModeInfo = SunsetModeInfo(
                    isEnabled,
                    countdownText,
                    remainingMinutes,
                )

                DebugLog.d(TAG, "handleGetSunsetModeInfo() >>> sunsetModeInfo: $sunsetModeInfo")

                // Send sunset mode info back
                callback.invoke(
                    "0",
                    null,
                    Tools.toJsonObject(sunsetModeInfo)
                )

            } catch (e: Exception) {
                // Any other exception is reported with code "-1" and its message. Successful
                // replies use "0".
                DebugLog.errorWithThrowable(TAG, "handleGetSunsetModeInfo() >>> error: ${e.message}", e)
                callback.invoke(
                    "-1",
                    "Error getting sunset mode info: ${e.message}",
                    null
                )
            }
        }
    }

    private fun toggleMoodSoundPlayback(callback: (String, String?, Any?) -> Unit) {
        // Toggles playback based on the current player state. The callback reports success in both
        // directions.
        if (MoodSoundPlayer.isPlaying()) {
            MoodSoundPlayer.pause()
        } else {
            MoodSoundPlayer.resume()
            // Only the resume path notifies the player view model.
            HomeBTV5PlayerViewModel.onMoodSoundResumed()
        }
        callback.invokeSuccess()
    }

    private fun changeCustomColor(json: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            changeCustomColorWork(json, this@LuxuryV5HybridViewModel, callback)
        }
    }

    private fun handleIdentifyDevice(device: LuxuryV5DeviceInfo, shown: Boolean, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            identifyDevice(shown, this@LuxuryV5HybridViewModel, device, callback)
        }
    }

    private fun handlePlayFunction(json: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            playFunctionWork(json, this@LuxuryV5HybridViewModel, callback)
        }
    }

    private fun handleSetMoodSound(json: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            setMoodSoundWork(json, callback, this@LuxuryV5HybridViewModel)
        }
    }

    private fun handleMoodSoundPlayer(jObj: JsonObject, callback: (String, String?, Any?) -> Unit) {
        // Runs on the main dispatcher, unlike the other handlers, which use the viewModelScope
        // default.
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            moodSoundPlayer(jObj, callback, this@LuxuryV5HybridViewModel)
        }
    }

    private fun refreshPlayInfo() {
        viewModelScope.launch {
            getSelectedDevice().asyncGetDevInfoFeat(
                arrayOf(
                    V5DevInfoFeatID.SongName,
                    V5DevInfoFeatID.ArtistName,
                    V5DevInfoFeatID.AudioVolume,
                    V5DevInfoFeatID.AudioMuteStatus,
                    V5DevInfoFeatID.ActiveAudioSource,
                ),
                getSelectedDevice().getBravonixInfo()
            )
        }
    }

    private fun publishDeviceState(callback: (String, String?, Any?) -> Unit) {
        // The result of tryEmit is ignored, and the callback reports "0" either way.
        stateFlow.tryEmit(DeviceEvent.ChannelSwitch(getSelectedDevice()))
        callback.invoke("0", null, null)
    }

    /**
     * Returns null when the device id or the preset list is missing, or when conversion throws.
     */
    private fun loadCustomEqPresets(): List<V5EqInfo>? {
        return try {
            val presets = ProductConfigHelper.getPresetEqList(getSelectedDevice().getDeviceId()!!)!!
            presets.map {
                val tempInfo = V5EqInfo.fromCloudPreset(it, false, EQStatusEnum.Active)
                // As a side effect, eqInfo ends up holding the last CUSTOM_EQ preset in list
                // order. It is left unchanged if there is none.
                if (tempInfo.getCategory() == EQCategoryEnum.CUSTOM_EQ) {
                    eqInfo = tempInfo
                }
                tempInfo
            }.toMutableList()
        } catch (error: Exception) {
            null
        }
    }
}
