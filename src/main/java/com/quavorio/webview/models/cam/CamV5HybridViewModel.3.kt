package com.quavorio.webview.models.cam

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.music.player.HomeBTV5PlayerViewModel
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
import com.quavorio.webview.models.replySuccess
import app.config.PresetEqDataConfig
import app.thread.AppDispatchers
import java.lang.ref.WeakReference
import kotlin.math.ceil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class CamV5HybridViewModel(
    private val activityRef: WeakReference<DeviceControlHybridActivity>
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, CamV5DeviceInfo>() {

    companion object {
        private const val TAG = "CamV5HybridViewModel"

        // 6 second timeout
        private const val SUNSET_MODE_INFO_TIMEOUT_MS = 6000L
    }

    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null

    private var eqInfo: V5EqInfo? = null

    private lateinit var currentDevice: CamV5DeviceInfo

    /**
     * There is no replay, so a command reaches only collectors present when it is emitted. Up to 8
     * commands can wait for slow collectors.
     */
    private val stateFlow = MutableSharedFlow<DeviceCommand>(0, 8, BufferOverflow.SUSPEND)

    private val bindingHelper = CamDeviceInfoMapper()

    /**
     * One buffered slot with DROP_OLDEST means tryEmit never fails, and a slow collector sees only
     * the latest version.
     */
    private val firmwareVersionFlow = MutableSharedFlow<V5FirmwareVersion>(0, 1, BufferOverflow.DROP_OLDEST)

    private val bassBoostState = HomeBtV5JsState()

    private data class SetBedsideLampTemperature(
        val temperature: Int,
        val hexColor: String?
    )

    private fun handleGetPlayInfo(callback: (status: String, message: String?, data: Any?) -> Unit) {
        viewModelScope.launch {
            try {
                DebugLog.d(TAG, "handleGetPlayInfo() >>> fetching play info")

                // An active mood sound session takes priority over the Bluetooth device. With a
                // known mood sound, its play info is loaded by id. Otherwise only the player state
                // is pushed.
                if (isMoodSoundSessionActive()) {
                    DebugLog.d(TAG, "handleGetPlayInfo() >>> mood sound session is active, updating player info")
                    val currentMoodSound = MoodSoundPlayer.currentMoodSound
                    if (currentMoodSound != null) {
                        loadBedTemperaturePlayInfo(currentMoodSound.id)
                    } else {
                        notifyMoodSoundPlayerStateUpdate()
                    }
                } else {
                    emitSelectedDevice()
                }

                // Status "0" is sent after the update calls return. Any exception they throw is
                // reported as "-1" with its message.
                callback("0", null, null)
            } catch (e: Exception) {
                DebugLog.e(TAG, "handleGetPlayInfo() >>> error: ${e.message}", e)
                callback("-1", "Error getting play info: ${e.message}", null)
            }
        }
    }

    private fun onSunsetModeChanged(status: V5LightingSunsetMode) {
        // Sunset mode changes are handled on the main dispatcher.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            onSunsetModeChangedTask(status, this@CamV5HybridViewModel)
        }
    }

    private fun handleGetSunsetModeInfo(callback: (status: String, message: String?, data: Any?) -> Unit) {
        viewModelScope.launch {
            try {
                DebugLog.d(TAG, "handleGetSunsetModeInfo() >>> fetching sunset mode info")
                selectedDevice.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.LightingSunsetMode), selectedDevice.isBtBusy)
                val device = selectedDevice
                val deviceInfoDeferred = CompletableDeferred<IV5Payload?>()
                val inlineListener = object : SelectedDeviceListener {
                    override fun onData(payload: IV5Payload) {
                        if (payload is V5LightingSunsetMode) {
                            deviceInfoDeferred.complete(payload)
                        }
                    }

                    // NotifiedWithoutData asks the device for the feature again and leaves the
                    // deferred pending, so the wait and its timeout keep running.
                    override fun onInfo(info: EnumV5DeviceInfoStatus) {
                        if (info == EnumV5DeviceInfoStatus.NotifiedWithoutData) {
                            device.asyncGetDevInfoFeat(
                                arrayOf(V5DevInfoFeatID.LightingSunsetMode),
                                device.isBtBusy
                            )
                            return
                        }
                        // NeedNotImplemented completes with null, which is answered the same way
                        // as a timeout: sunset mode inactive.
                        if (info == EnumV5DeviceInfoStatus.NeedNotImplemented) {
                            deviceInfoDeferred.complete(null)
                        }
                    }
                }

                // runCatching also catches the timeout, so a device that never answers gets the
                // inactive reply below with status "0", not the "-1" error reply.
                val deviceInfoResult = runCatching {
                    device.addListener(inlineListener)
                    withTimeout(SUNSET_MODE_INFO_TIMEOUT_MS) {
                        deviceInfoDeferred.await()
                    }
                }.onFailure {
                    device.registerListener(inlineListener)
                }
                // The deferred is completed only with a V5LightingSunsetMode or null, so this cast
                // yields null only on timeout, failure or no support.
                val v5LightingSunsetMode = deviceInfoResult.getOrNull() as V5LightingSunsetMode?
                if (v5LightingSunsetMode != null) {
                    val active = v5LightingSunsetMode.status == V5LightingSunsetMode.Status.ON
                    // A missing countdown counts as 0 seconds. Minutes are rounded up, so 125 s
                    // gives ceil(2.08) = 3 and the reply is "3m". When the mode is off,
                    // totalMinutes is null and remainingTime is "".
                    val totalSeconds = v5LightingSunsetMode.countdownSeconds ?: 0
                    val totalMinutes = if (active) {
                        ceil(totalSeconds / 60.0).toInt()
                    } else {
                        null
                    }
                    val formattedTime = if (active && totalMinutes != null) {
                        "${totalMinutes}m"
                    } else {
                        ""
                    }
                    val sunsetModeInfo = SunsetModeInfo(
                        isActive = active,
                        remainingTime = formattedTime,
                        totalMinutes = totalMinutes
                    )
                    DebugLog.d(TAG, "handleGetSunsetModeInfo() >>> sunsetModeInfo: $sunsetModeInfo")
                    callback("0", null, Tools.toJsonObject(sunsetModeInfo))
                } else {
                    DebugLog.w(TAG, "handleGetSunsetModeInfo() >>> sunset mode not supported")
                    callback(
                        "0", null, Tools.toJsonObject(
                            SunsetModeInfo(
                                isActive = false,
                                remainingTime = "",
                                totalMinutes = null
                            )
                        )
                    )
                }

            } catch (e: Exception) {
                DebugLog.e(TAG, "handleGetSunsetModeInfo() >>> error: ${e.message}", e)
                callback("-1", "Error getting sunset mode info: ${e.message}", null)
            }
        }
    }

    /**
     * "#FF8000" gives (255, 128, 0). Only one leading "#" is removed. Any other length returns
     * null, and non-hex digits throw and are caught here, also returning null.
     */
    private fun parseHexColor(hexColor: String): Triple<Int, Int, Int>? {
        return try {
            val hex = hexColor.removePrefix("#")
            if (hex.length == 6) {
                val red = hex.substring(0, 2).toInt(16)
                val green = hex.substring(2, 4).toInt(16)
                val blue = hex.substring(4, 6).toInt(16)
                Triple(red, green, blue)
            } else {
                null
            }
        } catch (e: Exception) {
            DebugLog.e(TAG, "parseHexColor() >>> error parsing $hexColor: $e")
            null
        }
    }

    private fun handleChannelSwitch(callback: (status: String, message: String?, data: Any?) -> Unit) {
        stateFlow.tryEmit(DeviceCommand.ChannelSwitch(selectedDevice))
        callback("0", null, null)
    }

    private fun toggleMoodSoundPlayback(callback: (status: String, message: String?, data: Any?) -> Unit) {
        // Only resuming also notifies HomeBTV5PlayerViewModel. Pausing does not.
        if (MoodSoundPlayer.isPlaying) {
            MoodSoundPlayer.pause()
        } else {
            MoodSoundPlayer.resume()
            HomeBTV5PlayerViewModel.onMoodSoundResumed()
        }
        callback.replySuccess()
    }

    private fun handleIdentifyDevice(
        targetDevice: CamV5DeviceInfo,
        isIdentify: Boolean,
        callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        viewModelScope.launch {
            handleIdentifyDeviceTask(isIdentify, this@CamV5HybridViewModel, targetDevice, callback)
        }
    }

    // Builds the portable EQ list from the cloud presets of the device's pid
    private fun loadPortableEqPresets(): MutableList<V5PortableEqInfo>? {
        // Null means the lookup failed, for example when pid is null. Empty means no presets or
        // none that convert. Presets that convert to null are skipped.
        return try {
            var list = emptyList<V5PortableEqInfo>()
            val presets = PresetEqDataConfig.getEqPresets(selectedDevice.pid!!)
            if (presets != null) {
                DebugLog.d(TAG, "EQ device pid == ${selectedDevice.pid} == ${Gson().toJson(presets)}")
                for (preset in presets) {
                    val info = V5PortableEqInfo.fromCloudPreset(preset)
                    if (info != null) {
                        list = list + info
                    }
                }
            }
            list.toMutableList()
        } catch (e: Exception) {
            null
        }
    }

    private fun handleMoodSoundPlayer(
        playerJson: JsonObject,
        callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleMoodSoundPlayerTask(playerJson, callback, this@CamV5HybridViewModel)
        }
    }

    // Builds the EQ list from the cloud presets and remembers the custom EQ
    private fun loadEqPresets(): MutableList<V5EqInfo>? {
        return try {
            // A null pid or a null preset list throws and is caught here, so this returns null
            // instead of an empty list.
            val presets = PresetEqDataConfig.getEqPresets(selectedDevice.pid!!)!!
            presets.map { preset ->
                val info = V5EqInfo.fromCloudPreset(preset, false, EQStatusEnum.Active)
                // eqInfo keeps the last CUSTOM_EQ preset in the list. If there is none, the
                // earlier value stays.
                if (info.category == EQCategoryEnum.CUSTOM_EQ) {
                    eqInfo = info
                }
                info
            }.toMutableList()
        } catch (e: Exception) {
            null
        }
    }

    private fun handlePlayFunction(
        playerJson: JsonObject,
        callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        viewModelScope.launch {
            handlePlayFunctionTask(
                playerJson,
                this@CamV5HybridViewModel,
                callback
            )
        }
    }

    private fun refreshPlayInfo() {
        viewModelScope.launch {
            // Replies to these five requests arrive later through the device listeners, not
            // through this call.
            selectedDevice.asyncGetDevInfoFeat(
                arrayOf(
                    V5DevInfoFeatID.SongName,
                    V5DevInfoFeatID.ArtistName,
                    V5DevInfoFeatID.AudioVolume,
                    V5DevInfoFeatID.AudioMuteStatus,
                    V5DevInfoFeatID.ActiveAudioSource
                ),
                selectedDevice.isBtBusy
            )
        }
    }
}
