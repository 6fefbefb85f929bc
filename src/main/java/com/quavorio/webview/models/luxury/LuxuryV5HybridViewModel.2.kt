package com.quavorio.webview.models.luxury

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import com.quavorio.btstereopair.BTStereoPairActivity
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverObserver
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.BtDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.ota.v5.V5OTAActivity
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSpeed
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingTemperature
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5SyncTimeFeature
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.HybridPayload
import com.quavorio.webview.LightBrightness
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.SwitchPlayTimeBoost
import com.quavorio.webview.models.DCHybridViewModelDelegate
import app.thread.AppDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class LuxuryV5HybridViewModel(
    override var device: LuxuryV5DeviceInfo,
    private val weakActivity: WeakReference<DeviceControlHybridActivity>,
    private val launcher: ActivityResultLauncher<Intent>?
) : DCHybridViewModelDelegate<
        Any, Any, BtDevice,
        GeneralRole, GeneralRole,
        BtDevice, LuxuryV5DeviceInfo
        >() {

    private data class SetBedsideLampTemperature(
        var temperature: Int,
        var hexColor: String? = null
    )

    private var pendingPayload: HybridPayload? = null
    private var connectionStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrStatusCallback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    private var identifyTaskRunning = false
    private var deviceTaskJob: Job? = null
    private var eqInfo: V5EqInfo? = null

    private val tag = "LuxuryV5HybridViewModel"
    private val discoverObserver: DiscoverObserver = createDiscoverObserver()
    // One replayed event lets a late subscriber receive the latest event, and the extra slot lets
    // tryEmit succeed while a collector is busy.
    val hybridEvents = MutableSharedFlow<HybridEvent>(replay = 1, extraBufferCapacity = 1)
    private val hybridDataHelper = HybridDataHelper()
    // With no replay and DROP_OLDEST, tryEmit never fails: only the newest pending version is
    // kept, and versions emitted while nothing collects are lost.
    private val firmwareVersionFlow = MutableSharedFlow<V5FirmwareVersion>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val fusionData by lazy { HybridV5Helper(this) }
    private val bassBoostData by lazy {
        loadCustomEqPresets()
    }
    private val colorData by lazy {
        loadPortableEqPresets()
    }
    private val effectData by lazy { DiscoverListener(this) }

    /**
     * Key is device UUID
     */
    private val statusLinks = mutableMapOf<String, ListenerEntry>()

    // Property initializers run in textual order, so hybridDataHelper must stay declared above
    // this line or it is still null here.
    private val hybridJsState = HybridJsState(
        SwitchPlayTimeBoost(false),
        LightBrightness(0),
        hybridDataHelper.createDeviceInfo(device),
    )

    companion object {
    }

    // This block runs after every property above, so the lazy effectData and the observers are
    // ready for use here.
    init {
        val listener = MajorDeviceListener(device)
        val uuid = device.uuid
        // A device without a UUID gets no statusLinks entry, but the listener is still attached
        // below.
        if (uuid != null) {
            statusLinks[uuid] = ListenerEntry(device, listener)
        }
        device.addListener(listener)
        // Writes the phone's current time to the device on every open, over the device's preferred
        // protocol.
        device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5SyncTimeFeature.now()), device.preferredProtocol)
        DeviceScanManager.addObserver(effectData)
        DeviceScanManager.stopScan(Utils.getApp(), false)
        observeFirmwareVersionChanged()
        // Player callbacks are moved onto the main dispatcher. Launching in viewModelScope drops
        // them once the ViewModel is cleared.
        MoodSoundPlayer.setOnMoodSoundStopCallback {
            viewModelScope.launch(AppDispatchers.main()) {
                onMoodSoundStopped()
            }
        }
        MoodSoundPlayer.setOnMoodSoundPauseCallback {
            viewModelScope.launch(AppDispatchers.main()) {
                onMoodSoundPaused()
            }
        }
        MoodSoundPlayer.setOnAudioFocusLostCallback {
            viewModelScope.launch(AppDispatchers.main()) {
                onAudioFocusLost()
            }
        }
    }

    private fun handleEnterCreateASystem(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        DebugLog2.d("LuxuryV5HybridViewModel") { "handleEnterCreateASystem() called $activity" }
        // Result codes for the page are "0" for success and "-1" for failure.
        if (activity.launchDeviceActivity(BTStereoPairActivity::class.java, device)) {
            callback("0", null, null)
            return
        }
        callback("-1", null, null)
    }

    private fun handleEnterFullPlayer(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        // A launch exception is reported to the page as "-1" with its message instead of being
        // rethrown.
        try {
            if (activity.launchDeviceActivity(FullPlayerActivity::class.java, device)) {
                DebugLog.i("LuxuryV5HybridViewModel", "handleEnterFullPlayer() >>> successfully opened full player")
                callback("0", null, null)
                return
            }
            DebugLog.w("LuxuryV5HybridViewModel", "handleEnterFullPlayer() >>> failed to open full player")
            callback("-1", "Failed to open full player", null)
        } catch (e: Exception) {
            DebugLog.e("LuxuryV5HybridViewModel", "handleEnterFullPlayer() >>> error: ${e.message}", e)
            callback("-1", "Error opening full player: ${e.message}", null)
        }
    }

    private fun handleEnterOta(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        // If the ViewModel is cleared before the lookup returns, the callback never fires.
        viewModelScope.launch {
            DebugLog2.d("LuxuryV5HybridViewModel") {
                "handleEnterOta() >>> checking for latest firmware online: ${device.firmwareVersion}"
            }
            val firmware = fetchLatestFirmware()
            if (firmware == null) {
                callback("-1", "there is no newest ota", null)
                return@launch
            }
            DebugLog2.d("LuxuryV5HybridViewModel") { "handleEnterOta() >>> latest firmware found: $firmware" }
            // "0" only means a newer firmware exists. The OTA screen opens only when the device
            // has a UUID.
            callback("0", null, null)
            val uuid = device.uuid
            if (uuid == null) {
                DebugLog2.w("LuxuryV5HybridViewModel") {
                    "handleEnterOta() >>> device UUID is null, cannot report analytics"
                }
            } else {
                V5OTAActivity.startOta(activity, launcher, uuid, firmware)
            }
        }
    }

    /**
     * Fills the player info with the mood sound of the given pattern and pushes it to the page.
     */
    private suspend fun updatePlayInfoForMoodSound(patternId: String) {
        // Errors are logged and swallowed. If the sound is missing or the cover fails to load, the
        // page is not notified.
        try {
            DebugLog2.d("LuxuryV5HybridViewModel") {
                "updatePlayInfoForMoodSound() >>> updating player info for pattern: $patternId"
            }
            val sound = MoodSoundHelper.getMoodSoundById(patternId)
            if (sound == null) {
                DebugLog2.w("LuxuryV5HybridViewModel") {
                    "updatePlayInfoForMoodSound() >>> mood sound not found: $patternId"
                }
                return
            }
            val coverImage = loadMoodSoundImageAsBase64(sound.imagePath)
            // Upper-cases only the first character, so "rain forest" becomes "Rain forest".
            hybridJsState.playInfoState.songName = sound.name.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase() else it.toString()
            }
            hybridJsState.playInfoState.artistName = "Mood Sound"
            hybridJsState.playInfoState.playing = true
            hybridJsState.playInfoState.coverImage = coverImage
            hybridJsState.playInfoState.moodSoundPlaying = true
            DebugLog2.d("LuxuryV5HybridViewModel") {
                "updatePlayInfoForMoodSound() >>> play info updated: ${sound.name}, cover length: ${coverImage.length}"
            }
            notifyPlayInfo()
        } catch (e: Exception) {
            DebugLog2.e("LuxuryV5HybridViewModel", e) {
                "updatePlayInfoForMoodSound() >>> error: ${e.message}"
            }
        }
    }

    private fun onMicConnectionStatusChanged(micStatus: V5PortableMicConnectionStatus) {
        viewModelScope.launch(AppDispatchers.main()) {
            notifyPlayInfo()
        }
    }

    private fun onLightingSpeedChanged(lightingSpeed: V5LightingSpeed) {
        viewModelScope.launch(AppDispatchers.main()) {
            if (isActive) {
                // With no lamp color state the speed is dropped, but the card is still refreshed.
                hybridJsState.bedsideLampColor?.speed = lightingSpeed.getSpeedValue()
                refreshBedsideLampCard()
            }
        }
    }

    private fun onLightingTemperatureChanged(lightingTemperature: V5LightingTemperature) {
        viewModelScope.launch(AppDispatchers.main()) {
            // Brightness and temperature are applied together, then the card is refreshed once so
            // the page sees both values.
            adjustBrightness(lightingTemperature.brightness.value)
            adjustTemperature(lightingTemperature.temperature.value)
            refreshBedsideLampCard()
        }

    }

    private fun onLightingStatusChanged(status: V5LightingStatus) {
        DebugLog.i(
            "LuxuryV5HybridViewModel",
            "onLightingStatusChanged() >>> isOn: ${status.isOn}, isPreview: ${status.isPreview}, syncingStatus: ${status.syncingStatus}"
        )
        viewModelScope.launch(AppDispatchers.main()) {
            // Off is sent as null rather than "off".
            hybridJsState.powerState = if (status.isOn) "on" else null
            refreshBedsideLampCard()
        }
    }
}
