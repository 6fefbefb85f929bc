package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.supportsSunsetMode
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.product.list.counterfeit.isCounterfeitWarning
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectInfoList
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSpeed
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.SunsetModeInfo
import java.lang.ref.WeakReference
import kotlin.math.ceil
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class PortableV5HybridViewModel(
    activity: DeviceControlHybridActivity,
    private var device: PortableV5Device,
    private val flags: Int
)   : DCHybridViewModelDelegate<
    Any,
    Any,
    AbstractBTDeviceInfo,
    GeneralRole,
    GeneralRole,
    AbstractBTDeviceInfo,
    PortableV5Device>() {

    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    private var initialized = false

    private var remoteUpdateModel: RemoteUpdateModel? = null

    /**
     * Held weakly so this view model does not keep a finished activity in memory.
     */
    private val activityRef = WeakReference(activity)

    /**
     * No replay is configured, so events emitted before a collector subscribes are never seen by
     * it.
     */
    private val _eventFlow = MutableSharedFlow<DeviceControlState>()

    private val moodSoundState = MoodSoundState()

    /**
     * Callback codes are "0" for success and "-1" for failure with a message. Devices without a
     * music player get "0" and no data.
     */
    private fun handleGetPlayInfo(callback: (String, String?, Any?) -> Unit) {
        if (!ProductConfigHelper.supportsMusicPlayer(selectedDevice.deviceId)) {
            DebugLog.debug(TAG, "handleGetPlayInfo() >>> device does not support music player, returning default play info")
            callback("0", null, null)
            return
        }
        viewModelScope.launch {
            try {
                DebugLog.debug(TAG, "handleGetPlayInfo() >>> fetching play info")
                // With remote on, a current mood sound refreshes its play info, and without one
                // the device info is fetched. With remote off, the mic state is reset.
                if (isRemoteEnabled) {
                    DebugLog.debug(TAG, "handleGetPlayInfo() >>> mood sound session is active, updating player info")
                    val id = MoodSoundPlayer.currentMoodSound?.id
                    if (id != null)
                        updatePlayInfoForMoodSound2(id)
                    else
                        fetchDeviceInfoFor()
                }
                else resetMicState()
                // Success is reported only after the chosen branch finishes. Any exception from it
                // answers "-1" instead.
                callback("0", null, null)
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG, "handleGetPlayInfo() >>> error: ${e.message}", e)
                callback("-1", "Error getting play info: ${e.message}", null)
            }
        }
    }

    /**
     * Lighting changes are handled on the main dispatcher, whatever thread reported them.
     */
    private fun onLightingCustomColorChanged(customColor: V5LightingCustomColor) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) { handleLightingCustomColorChanged(customColor) }
    }

    private fun handleShowInfo(callback: (String, String?, Any?) -> Unit) {
        _eventFlow.tryEmit(DeviceControlState.ShowInfoState(selectedDevice))
        callback("0", null, null)
    }

    private fun handleGetSunsetModeInfo(callback: (String, String?, Any?) -> Unit) {
        // Unsupported devices are rejected before any request is sent to the device.
        if (!selectedDevice.supportsSunsetMode) {
            DebugLog.warn(TAG, "handleGetSunsetModeInfo() >>> device does not support sunset mode")
            callback("-1", "Device does not support sunset mode", null)
            return
        }
        viewModelScope.launch {
            try {
                DebugLog.debug(TAG, "handleGetSunsetModeInfo() >>> fetching sunset mode info")
                // The request goes out before the await, so the awaited reply is the one for this
                // request.
                selectedDevice.asyncGetDevInfoFeat(devFeatIDs = arrayOf(V5DevInfoFeatID.LightingSunsetMode), isBtBusy = selectedDevice.isBtBusy)
                val sunsetModeInfo = selectedDevice.awaitDevInfo<V5LightingSunsetMode>()
                if (sunsetModeInfo != null) {
                    val isEnabled = sunsetModeInfo.status == V5LightingSunsetMode.Status.ON
                    // A missing countdown counts as 0 seconds, so an enabled mode with no
                    // countdown shows "0m".
                    val sunsetCountdownValue = sunsetModeInfo.countdownSeconds ?: 0
                    // Countdown comes in seconds; the page shows whole minutes, rounded up
                    val infoSunMin = if (isEnabled) ceil(sunsetCountdownValue / 60.0).toInt() else null
                    // For example, a countdown of 61 seconds gives infoSunMin 2 and sunsetTime
                    // "2m". When the mode is off, infoSunMin is null and sunsetTime is empty.
                    val sunsetDuration = if (isEnabled && infoSunMin != null) "${infoSunMin}m" else ""
                    val data = SunsetModeInfo(isEnabled = isEnabled, sunsetTime = sunsetDuration, infoSunMin = infoSunMin)
                    DebugLog.debug(TAG, "handleGetSunsetModeInfo() >>> sunsetModeInfo: $data")
                    callback("0", null, Tools.toJsonObject(data))
                } else {
                    DebugLog.warn(TAG, "handleGetSunsetModeInfo() >>> sunset mode not supported")
                    callback("0", null, Tools.toJsonObject(SunsetModeInfo(isEnabled = false, sunsetTime = "", infoSunMin = null)))
                }
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG, "handleGetSunsetModeInfo() >>> error: ${e.message}", e)
                callback("-1", "Error getting sunset mode info: ${e.message}", null)
            }
        }
    }

    private fun onLightingEffectInfoListChanged(effectInfoList: V5LightingEffectInfoList) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) { handleLightingEffectInfoListChanged(effectInfoList) }
    }

    private fun handleShowSelect(callback: (String, String?, Any?) -> Unit) {
        _eventFlow.tryEmit(DeviceControlState.ShowSelectState(selectedDevice))
        callback("0", null, null)
    }

    private fun handleShowStereoSwitch(callback: (String, String?, Any?) -> Unit) {
        _eventFlow.tryEmit(DeviceControlState.ShowStereoSwitchState(selectedDevice))
        callback("0", null, null)
    }

    private fun onLightingGroupIDChanged(groupID: V5LightingGroupID) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) { handleLightingGroupIDChanged(groupID) }
    }

    private fun handleShowOption(callback: (String, String?, Any?) -> Unit) {
        _eventFlow.tryEmit(DeviceControlState.ShowOptionState(selectedDevice))
        callback("0", null, null)
    }

    private fun checkCounterfeitDevice() {
        // The counterfeit check runs only for bonded or busy devices.
        if ((selectedDevice.isBtBonded || selectedDevice.isBtBusy) && isCounterfeitWarning(selectedDevice)) {
            counterfeitCoordinator.handleCounterfeitDevice(selectedDevice)
        }
    }

    private fun handleMoodSoundPlayer(jObj: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) { handleMoodSoundPlayerTask(jObj, callback) }
    }

    private fun onLightingSpeedChanged(speed: V5LightingSpeed) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {handleLightingSpeedChanged(speed) }
    }

    private fun handleShowStereoStandalone(callback: (String, String?, Any?) -> Unit) {
        _eventFlow.tryEmit(DeviceControlState.ShowStereoStandaloneState(selectedDevice))
        callback("0", null, null)
    }

    private fun buildAiVocalRemovalJson(): JSONObject =
        JSONObject().apply {
            put("supportAIVocalRemoval", ProductConfigHelper.supportsAiVocalRemoval(selectedDevice.deviceId))
            // The info is serialized and parsed back into a JSONObject so it nests as an object
            // instead of as a quoted string.
            put("aiVocalRemovalInfo", JSONObject(JsonUtils.toJson(moodSoundState.aiVocalRemovalInfo)))
        }

    companion object {
        private const val TAG = "PortableV5HybridViewModel"
    }
}
