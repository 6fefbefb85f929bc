package com.quavorio.webview.models.luxury

import androidx.lifecycle.viewModelScope
import com.quavorio.bravonix.BravoNixActivity
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.supportsGroupOta
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LightShow
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo
import com.quavorio.webview.ActivePattern
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.LightShowActivePattern
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundStateManager
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.ralteto.one.configuration.model.Firmware
import app.thread.AppDispatchers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

class LuxuryV5HybridViewModel : DCHybridViewModelDelegate<Any,Any,AbstractBTDevice,GeneralRole,GeneralRole,AbstractBTDevice,LuxuryV5DeviceInfo>(){
    companion object {
        private const val LOG_TAG = "LuxuryV5HybridViewModel"

        private fun handleEnterBravonixMessage(activity: CommonHybridActivity): String {
            return "handleEnterBravonix() called with activity: $activity"
        }

        private fun missingMoodSoundParamsMessage(deviceAddress: String?, soundId: String?): String =
            "updateMoodSoundCacheAfterStart() >>> missing params (deviceAddress=$deviceAddress, " +
                "soundId=$soundId), skipping"
    }

    /**
     * Bedside Lamp Temperature
     * */
    private data class SetBedsideLampTemperature(val temperature: Int, val hexColor: String?)


    /**
     * Must be assigned before any method that reads device runs, otherwise an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var device: LuxuryV5DeviceInfo

    /**
     * Each listener slot holds one callback, and a later registration replaces the earlier one.
     */
    private var connectionStatusCallback: ((status: EnumConnectionStatus, bleSession: BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrStatusCallback: ((status: EnumConnectionStatus, brEdrSession: BaseBrEdrSession<*, *,*>) -> Unit)? = null
    private var bridge: JsEventCallback? = null



    override fun setWebBridge(bridgeActivity: JsEventCallback?) {
        bridge = bridgeActivity
    }

    /**
     * Handle a light show change reported by the device
     * */
    private fun onLightShow(mLightShow: V5LightShow) {
        // Runs on the main dispatcher because it notifies JS and writes shared lighting state.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog2.debug(LOG_TAG) { "onLightShow() >>> effectId: ${mLightShow.effectId}" }

            // Don't override lighting info if BedSideLamp is on
            if (!getLuxuryState(this@LuxuryV5HybridViewModel).isBedSideLampOn()) {
                // Create LightShowActivePattern object to notify JavaScript
                LightShowActivePattern(ActivePattern(mLightShow.effectId.toString()))
                    .also { notifyLightShowActivePattern(it) }

                // Cleared only when a device light show is actually applied, so it stays set while
                // the bedside lamp is on.
                getLuxuryState(this@LuxuryV5HybridViewModel).resetLighting = false


                // Store the current light show effect
                getLuxuryState(this@LuxuryV5HybridViewModel).lightControlInfoState.value = mLightShow.effectId
            }
        }
    }


    /**
     * Report success to JS and emit a device event
     * */
    private suspend inline fun respondWithDeviceEvent(
        successCallback: SuccessCallback
    ) {
        // JS is answered before the event is emitted. tryEmit does not suspend, and its result is
        // ignored here.
        successCallback("0", null, null)
        device.let { stateFlow.tryEmit(DeviceEvent.UngroupStereo(it)) }
    }

    /**
     * Handle device disconnection
     */
    private fun handleDeviceDisconnection() {
        // Errors are caught so disconnect handling never throws. A failure skips the remaining
        // steps.
        try {
            DebugLog.debug(LOG_TAG, "handleDeviceDisconnection() >>> device disconnected, stopping mood sound")
            
            // Stop mood sound playback
            MoodSoundPlayer.stop(false)
            getLuxuryState(this@LuxuryV5HybridViewModel).resetLighting = false
            
            // Clear mood sound state for the disconnected device
            val deviceAddress = device.btAddress ?: device.resolveMacAddress()
            if (!deviceAddress.isNullOrEmpty()) {
                MoodSoundStateManager.clearMoodSoundState(deviceAddress)
                DebugLog.debug(LOG_TAG, "handleDeviceDisconnection() >>> cleared mood sound state for device: $deviceAddress")
            }
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(LOG_TAG, "handleDeviceDisconnection() >>> error: ${e.message}", e)
        }
    }

    private fun onLightingCustomColorChanged(mCustomColor: V5LightingCustomColor) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightingCustomColor(mCustomColor, this@LuxuryV5HybridViewModel)
        }
    }

    /**
     * Update bedside lamp lighting status
     * @param successCallback - JS success callback to respond to
     * @param isOpened - flag to turn on or turn off lighting.
     * */
    private fun updateBedSideLampLightingStatus(
        successCallback: SuccessCallback, isOpened: Boolean
    ) {
        // No dispatcher is given, so this uses viewModelScope's default,
        // Dispatchers.Main.immediate.
        viewModelScope.launch {
            applyBedSideLampLighting(isOpened, this@LuxuryV5HybridViewModel, successCallback)
        }
    }

    /**
     * Enter the Bravonix feature
     *
     * @param activity CommonHybridActivity instance
     * @param successCallback - JS success callback
     * */
    private fun handleEnterBravonix(activity: CommonHybridActivity, successCallback: SuccessCallback) {
        DebugLog2.debug(LOG_TAG) { handleEnterBravonixMessage(activity) }
        // Start Bravonix activity using BravoNixActivity.start
        BravoNixActivity.start(activity)
        // Call success callback to indicate successful navigation
        successCallback("0", null, null)
    }

    private fun onLightingGroupIDChanged(mGroupID: V5LightingGroupID) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightingGroupId(mGroupID, this@LuxuryV5HybridViewModel)
        }
    }


    /**
     * Update mood sound cache when mood sound starts playing
     * 
     * This function updates MoodSoundStateManager cache when mood sound starts playing.
     * It keeps the currently stored pattern unchanged.
     * 
     * @param moodSoundName Name of the mood sound that started playing
     * @param deviceAddress Device MAC address
     */
    private fun updateMoodSoundCache(moodSoundName: String, deviceAddress: String?) {

        // An unknown name gives a null soundId, which falls through to the missing-params warning.
        val moodSound = MoodSoundHelper.getMoodSoundByName(moodSoundName)
        val soundId = moodSound?.id
        val soundName = moodSound?.name

        if (deviceAddress != null && soundId != null) {

            val currentState = MoodSoundStateManager.loadMoodSoundState(deviceAddress)
            val currentPattern = currentState.currentPattern
    
            // A mood sound is only recorded next to an existing pattern. With no stored pattern
            // nothing is written, and the cache never gains a pattern here.
            if (currentPattern == null) {
                DebugLog2.warn(LOG_TAG) { skippedMoodSoundCacheMessage() }
                return
            }

            MoodSoundStateManager.updateCurrentMoodSound(deviceAddress, soundId, soundName, currentPattern)
            DebugLog2.debug(LOG_TAG) { moodSoundCacheUpdatedMessage(moodSoundName, currentPattern) }
        } else {
            DebugLog2.warn(LOG_TAG) { missingMoodSoundParamsMessage(deviceAddress, soundId) }
        }
    }

    /**
     * Apply lighting loop info changes
     */
    private fun onLightingLoopInfoChanged(mLoopInfo: V5LightingLoopInfo) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightingLoopInfo(mLoopInfo, this@LuxuryV5HybridViewModel)
        }
    }

    private val deviceScanObserver: DiscoverListener = object : DiscoverListener {

        override fun onDeviceFound(device: BaseDevice<*,*,*,*,*,*>) {
            onDeviceDiscovered(device)
        }

        // Update batches are ignored; only single found devices get listeners.
        override fun onDeviceUpdated(devices: List<BaseDevice<*,*,*,*,*,*>>) {

        }

    }

    private val deviceCallbacks = mutableMapOf<String, ListenerEntry>()

    override fun onDeviceDiscovered(device: BaseDevice<*,*,*,*,*,*>) {
        // Only LuxuryV5DeviceInfo devices are tracked; every other discovered device is ignored.
        if (device !is LuxuryV5DeviceInfo) return
        // Devices without a uuid cannot be tracked and are skipped.
        val uuid = device.uuid ?: return
        // Keyed by uuid, so a device discovered again reuses the listener created the first time
        // instead of creating a second one.
        val entry = deviceCallbacks[uuid]
        if (entry != null) {
            device.addListener(entry.listener)
        } else {
            val listener = DeviceListener(device)
            deviceCallbacks[uuid] = ListenerEntry(device, listener)
            device.addListener(listener)
        }
    }

    override fun getDeviceScannerObserver() = deviceScanObserver

    override fun addGattConnectionListener(m1: (status: EnumConnectionStatus, bleSession: BaseGattSession<*, *, *>) -> Unit) {
        connectionStatusCallback = m1
    }

    override fun setBrEdrConnectionListener(n: (status: EnumConnectionStatus, brEdrSession: BaseBrEdrSession<*, *, *>) -> Unit) {
        brEdrStatusCallback = n
    }

    override fun getWebBridge(): JsEventCallback? {
        return bridge
    }

    override fun onCleared() {
        super.onCleared()
        deviceCallbacks.values.forEach { 
            it.device.registerListener(it.listener)
        }
        // The map is emptied after the walk over its entries, so every tracked device is visited
        // once.
        deviceCallbacks.clear()
        DeviceScanManager.removeObserver(getSunsetCallbacks())
        
        // Mood sound is intentionally not stopped here; it keeps playing after the ViewModel is cleared.
        DebugLog.debug(LOG_TAG, "onCleared() >>> ViewModel cleared, mood sound continues playing")
    }

    suspend fun fetchLastFirmware(): Firmware? {
        // A blank deviceId returns null before the device is queried.
        val model = device.let { it.deviceId }

        if (model.isNullOrBlank()) {
            DebugLog2.warn(LOG_TAG) { fetchFirmwareMissingPidMessage() }
            return null
        }

        // Request the firmware version if it is not known yet
        if (device.deviceAddress.isNullOrBlank()) {
            DebugLog2.debug(LOG_TAG) { fetchFirmwareBlankMessage() }
            device.run {
                // The request is sent before the listener is added and the wait begins.
                asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.FirmwareVersion), this.isBtBusy)
                
                // Wait for firmware version info to be received; the listener is removed only on failure
                val deferred = CompletableDeferred<V5FirmwareVersion?>()
                val listener = FirmwareVersionListener(this, deferred)
                // withTimeout throws after 6000 ms and runCatching absorbs it. Processing then
                // continues with whatever deviceAddress holds, and a still blank value ends in the
                // null return below.
                runCatching {
                    addListener(listener)
                    withTimeout(6000) {
                        deferred.await()
                    }
                }.onFailure {
                    registerListener(listener)
                }
            }
        }

        val secondaryFwVersion = eventHandler.getSecondaryFwVersion(device)
        // deviceAddress is what gets passed as the main firmware version, alongside the secondary
        // version from eventHandler.
        val mainFwVersion = device.deviceAddress
        // The target revision depends on supportsGroupOta as well as both versions. A null or
        // blank result returns null without contacting the firmware check.
        val targetRev = selectTargetFirmware(device.supportsGroupOta, mainFwVersion, secondaryFwVersion)

        if (targetRev.isNullOrBlank()) {
            DebugLog2.debug(LOG_TAG) { fetchFirmwareNoTargetMessage() }
            return null
        }

        // Capped at 15000 ms. A timeout returns null, so callers cannot tell a timeout from
        // checkLastFirmware itself returning null.
        val checkRet = withTimeoutOrNull(15000) {
            checkLastFirmware(model, targetRev)
        }

        return checkRet
    }

}
