package com.quavorio.webview.models.cam

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.btstereopair.BTStereoPairActivity
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isGroupOtaSupported
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.v5protocol.BaseListener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSpeed
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingTemperature
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PlaytimeBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundStateManager
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.ralteto.one.configuration.model.Firmware
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

class CamV5HybridViewModel(
    override var selectedDevice: CamV5DeviceInfo,
    override val discoverListener: DiscoverListener,
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, CamV5DeviceInfo>() {

    override var bridge: JsEventCallback? = null

    override var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null

    override var brEdrStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    private val bindingHelper = CamBindingHelper()

    private val deviceBindings = mutableMapOf<String, DeviceBinding>()

    private val bassBoostState = CamBassBoostState()

    companion object

    private fun handleDeviceDisconnection() {
        try {
            DebugLog.debug("CamV5HybridViewModel", "handleDeviceDisconnection() >>> device disconnected, stopping mood sound")

            // Stop mood sound player when device disconnects
            MoodSoundPlayer.stop(false)

            bassBoostState.setMoodSoundPlaying(false)

            // Clear mood sound state for this device from MoodSoundStateManager
            val deviceAddress = selectedDevice.btAddress ?: selectedDevice.getMacAddressCompat()
            if (!deviceAddress.isNullOrEmpty()) {
                MoodSoundStateManager.clearMoodSoundState(deviceAddress)
                DebugLog.debug("CamV5HybridViewModel", "handleDeviceDisconnection() >>> cleared mood sound state for device: $deviceAddress")
            }
        } catch (e: Exception) {
            DebugLog.errorWithThrowable("CamV5HybridViewModel", "handleDeviceDisconnection() >>> error: ${e.message}", e)
        }
    }

    /**
     * Open the stereo pair screen and report the result to JS
     */
    private fun handleEnterCreateASystem(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        DebugLog2.debug("CamV5HybridViewModel") { "handleEnterCreateASystem() called $activity" }
        // JS gets "0" when the screen opens and "-1" otherwise, with no message.
        if (activity.launchDeviceActivity(BTStereoPairActivity::class.java, selectedDevice)) {
            callback("0", null, null)
            return
        }
        callback("-1", null, null)
    }

    /**
     * Open the full player screen and report the result to JS
     */
    private fun handleEnterFullPlayer(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        // A failed launch and a thrown exception both report "-1" to JS, each with its own
        // message.
        try {
            if (activity.launchDeviceActivity(FullPlayerActivity::class.java, selectedDevice)) {
                DebugLog.debug("CamV5HybridViewModel", "handleEnterFullPlayer() >>> successfully opened full player")
                callback("0", null, null)
                return
            }
            DebugLog.warn("CamV5HybridViewModel", "handleEnterFullPlayer() >>> failed to open full player")
            callback("-1", "Failed to open full player", null)
        } catch (e: Exception) {
            DebugLog.errorWithThrowable("CamV5HybridViewModel", "handleEnterFullPlayer() >>> error: ${e.message}", e)
            callback("-1", "Error opening full player: ${e.message}", null)
        }
    }

    /**
     * Handle rgb custom color changed event
     */
    private fun onRgbCustomColorChanged(it: V5RGBColorLooping) {
        // Bridge calls run on the main dispatcher; with no bridge attached the event is dropped.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            bridge?.call("onRgbColorLoopingChanged", ToJs.RgbColorLooping(
                it.modeIndex,
                it.red ,
                it.green ,
                it.blue
            ))
        }
    }

    /**
     * Handle lighting manual color looping changed event
     */
    private fun onLightingLoopInfoChanged(it: V5LightingLoopInfo) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // A null manualLoop stays null in the payload rather than becoming an empty list.
            bridge?.call("onLightingColorLoopingChanged", ToJs.LightingColorLooping(
                it.persetLoop,
                it.manualLoop?.map { color -> ToJs.RgbColorLooping(
                    color.modeIndex,
                    color.red,
                    color.green,
                    color.blue
                ) }
            ))
        }
    }

    /***
     * Handle lighting status changed event
     */
    private fun onLightingStatusChanged(it: V5LightingStatus) {
        DebugLog.debug(
            "CamV5HybridViewModel",
            "onLightingStatusChanged() >>> isOn: ${it.isOn}, isPreview: ${it.isPreview}, syncingStatus: ${it.syncingStatus}"
        )

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Use helper to ensure valid payload
            val payload = ensureValidLightingStatusPayload(it)
            bridge?.call("lightingStatusChanged", payload)
        }
    }

    /**
     * Handle lighting speed changed event
     */
    private fun onLightingSpeedChanged(it: V5LightingSpeed) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The status comes from the cached UI state, not from this event, so it reflects the
            // last known lighting status.
            val status = bassBoostState.uiState.value.lightingStatus
            bridge?.call("onLightingSpeedChanged", ToJs.LightingSpeed(status, it.lightingSpeed))
        }
    }

    /**
     * Handle lighting temperature changed event
     */
    private fun onLightingTemperatureChanged(it: V5LightingTemperature) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Same as the speed event: status is taken from the cached UI state.
            val status = bassBoostState.uiState.value.lightingStatus
            bridge?.call(
                "onTemperatureChanged", ToJs.BedsideLampTemperature(
                    status, it.temperature, it.hexColor
                )
            )
        }
    }

    /**
     * Handle party group type changed event
     */
    private fun onPartyGroupType(it: V5PartyGroupType) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // A missing group type is sent as -1.
            bridge?.call("onPartyGroupType", ToJs.PartyGroupType(it.type ?: -1))
        }
    }
    /**
     * Handle playtime boost changed event
     */
    private fun onPlayTimeBoost(it: V5PlaytimeBoost) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Three-state value for JS: null is -1, true is 1, false is 0.
            val boosting = when { it.boosting == null -> -1; it.boosting == true -> 1; else -> 0 }
            bridge?.call("onPlayTimeBoost", ToJs.PlayTimeBoost(boosting))
        }
    }

    /**
     * Update playInfo (moodSoundPlaying + imageSrc) for a given mood sound ID.
     *
     * @param patternId The mood sound ID to update playInfo for
     */
    private suspend fun updatePlayInfoForMoodSound(patternId: String) {
        try {
            DebugLog2.debug("CamV5HybridViewModel") { "updatePlayInfoForMoodSound() >>> updating playInfo for soundId: $patternId" }
            
            val moodSound = MoodSoundHelper.getMoodSoundById(patternId)
            // An unknown id leaves playInfo unchanged and sends no UI update.
            if (moodSound == null) {
                DebugLog2.warn("CamV5HybridViewModel") { "updatePlayInfoForMoodSound() >>> mood sound not found for id: $patternId" }
                return
            }
            
            // Load image for the mood sound
            val imagePath = moodSound.imagePath
            // imageSrc may be null; playInfo is still updated and sent without an image.
            val imageSrc = loadMoodSoundImageAsBase64(imagePath)
            
            // Update playInfo with mood sound info
            val playInfoToSend = bassBoostState.playInfoState
            // Capitalize first letter of mood sound name: "relax" -> "Relax"
            val capitalizedName = moodSound.name.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
            // Only set the fields needed for mood sound
            playInfoToSend.songName = capitalizedName
            // These writes finish the mood-sound playInfo before notifyPlayInfoFromState sends it
            // to the UI.
            bassBoostState.playInfoState.artistName = "Mood Sound"
            bassBoostState.playInfoState.isPlaying = true
            bassBoostState.playInfoState.imageSrc = imageSrc
            bassBoostState.playInfoState.isMoodSoundPlaying = true

            DebugLog2.debug("CamV5HybridViewModel") { "playInfo updated for mood sound: soundId=${moodSound.id}, name=${moodSound.name}, image=${if (imageSrc != null) "loaded" else "null"}" }

            // Notify UI with the updated playInfo
            notifyPlayInfoFromState()
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable("CamV5HybridViewModel", e) { "Error updating playInfo: ${e.message}" }
        }
    }

    // ==================== Lifecycle Methods ====================
    /**
     * Attach device
     */
    override fun attachDevice(device: BaseDevice<*, *, *, *, *, *>) {
        // Devices of any other type are ignored.
        if (device !is CamV5DeviceInfo) {
            return
        }
        val uuid = device.uuid
        // A device with a null uuid gets no binding and no listener.
        if (uuid != null) {
            // Check if we already have a binding for this uuid
            val existing = deviceBindings[uuid]
            // One listener per uuid: a repeated attach re-adds the stored listener instead of
            // creating a second one, so onCleared can remove it through the map.
            if (existing != null) {
                device.addListener(existing.listener)
                return
            }
            // Create new binding for this uuid
            val v5DeviceInfo = device
            val listener = DeviceCommandListener(v5DeviceInfo)
            deviceBindings[uuid] = DeviceBinding(v5DeviceInfo, listener)
            device.addListener(listener) // listen start
        }
    }

    suspend fun fetchLastFirmware(): Firmware? {
        val pid = selectedDevice.deviceId
        // Without a pid the device is not queried at all and null is returned at once.
        if (pid.isNullOrBlank()) {
            DebugLog2.warn("CamV5HybridViewModel") { "[fetchLastFirmware] Missing pid" }
            return null
        }
        if (selectedDevice.firmwareVersion.isBlank()) {
            DebugLog2.debug("CamV5HybridViewModel") { "fetchLastFirmware: firmware version is blank" }
            // The reply comes back asynchronously as a device-info notification, so the listener
            // below waits for it.
            selectedDevice.requestDevInfo(arrayOf(V5DevInfoFeatID.FirmwareVersion), selectedDevice.isBtBusy)
            // Wait for the device to report its firmware version
            val device = selectedDevice
            val deferred = CompletableDeferred<IV5Payload>()
            val listener = object : BaseListener {
                override fun onDeviceInfoNotification(dev: CamV5DeviceInfo, payload: IV5Payload) {
                    // Only a V5FirmwareVersion payload completes the wait, and only the first one;
                    // other device-info notifications pass through untouched.
                    if (payload is V5FirmwareVersion && !deferred.isCompleted) {
                        deferred.complete(payload)
                    }
                }
            }
            runCatching {
                device.addListener(listener)
                // withTimeout throws when no version arrives within 6 s; runCatching catches that,
                // the listener is removed, and the lookup goes on with whatever firmwareVersion
                // holds by then.
                withTimeout(6000L) { deferred.await() }
            }.onFailure {
                device.removeListener(listener)
            }
        }
        val version = bindingHelper.getSecondaryFirmwareVersion(selectedDevice)
        val firmwareUrl = oa(
            selectedDevice.isGroupOtaSupported(),
            selectedDevice.firmwareVersion,
            version
        )

        // A null or blank URL ends here without contacting the firmware check.
        if (firmwareUrl.isNullOrBlank()) {
            DebugLog2.debug("CamV5HybridViewModel") { "[fetchLastFirmware] No firmware found" }
            return null
        }
        // A check that takes longer than 15 s yields null, which callers see the same as "no
        // firmware available".
        val checkRet = withTimeoutOrNull(15000L) { checkFirmwareRet(pid, firmwareUrl) }
        return checkRet
    }

    override fun onCleared() {
        // Unlike a disconnection, clearing does not stop the mood sound or reset its state.
        super.onCleared()

        // Unregister all device bindings
        deviceBindings.values.forEach { binding ->
            binding.device.removeListener(binding.listener)
        }
        // Emptying the map means a later attach builds fresh bindings instead of reusing listeners
        // that were already removed.
        deviceBindings.clear()

        // Stop observing device scan/discovery
        DeviceScanManager.removeObserver(stateHolder)
        // This allows Mood Sound to continue playing after hybrid activity is released
        DebugLog.debug("CamV5HybridViewModel", "onCleared() >>> ViewModel cleared, mood sound continues playing")
    }

    // ==================== Device Listener ====================
    /**
     * Forwards command and device info notifications of a device
     */
    inner class DeviceCommandListener(device: CamV5DeviceInfo) : BaseListener {

        override fun onV5CommandNotification(dev: CamV5DeviceInfo, commandId: Int, payload: IV5Payload) {
            super.onV5CommandNotification(dev, commandId, payload)
            // The base handler runs first, then the notification goes to this view model's command
            // handling.
            handleDeviceCommandNotification(commandId, payload)
        }

        override fun onDeviceInfoNotification(dev: CamV5DeviceInfo, payload: IV5Payload) {
            super.onDeviceInfoNotification(dev, payload)
            // Device-info payloads are forwarded together with the sending device.
            handleDeviceInfoNotification(dev, payload)
        }
    }

    private data class SetBedsideLampTemperature(
        var temperature: Int,
        var hexColor: String?
    )

    // ====================== Device Binding ====================

    private data class DeviceBinding(
        val device: CamV5DeviceInfo,
        val listener: DeviceCommandListener
    )
}
