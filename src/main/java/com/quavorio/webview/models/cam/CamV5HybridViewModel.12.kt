package com.quavorio.webview.models.cam

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.v5protocol.bean.devinfofeat.V5LightShow
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import com.quavorio.webview.ActivePattern
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.LightShowActivePattern
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundStateManager
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.protocol.HybridV5Helper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

@Suppress("DEPRECATION")
class CamV5HybridViewModel : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, CamV5DeviceInfo>() {
    private var bridge: JsEventCallback? = null
    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var eqInfo: V5EqInfo? = null

    private var device: CamV5DeviceInfo? = null

    /**
     * The weak reference lets the activity be collected while this model lives on, so get() may
     * return null.
     */
    private lateinit var activityRef: WeakReference<DeviceControlHybridActivity>
    private lateinit var connection: DiscoverListener
    private lateinit var stateFlow: MutableSharedFlow<DeviceCommand>
    private lateinit var bindingHelper: CamDeviceInfoMapper
    /**
     * Both Lazy holders must be assigned before first use. Reading them earlier throws
     * UninitializedPropertyAccessException, and the first value access creates the instance.
     */
    private lateinit var hybridHelper: Lazy<HybridV5Helper>
    private lateinit var playTimeBoostState: Lazy<DeviceListListener>
    
    companion object {
        private const val TAG = "CamV5HybridViewModel"

    }

    /**
     * Both fields are mutable. Changing one after the instance is placed in a hash-based
     * collection changes its hash, so it can no longer be found there.
     */
    private class BedsideLampTemperature {
        var temperature: Int = 0
        var hexColor: String? = null

        /**
         * Two instances are equal only when both temperature and hexColor match. A null hexColor
         * equals only another null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BedsideLampTemperature) return false
            if (temperature != other.temperature) return false
            if (hexColor != other.hexColor) return false

            return true
        }

        /**
         * This is kept consistent with equals. For example, temperature 2 with a null hexColor
         * gives 31 * 2 + 0 = 62.
         */
        override fun hashCode(): Int {
            var result = temperature
            result = 31 * result + (hexColor?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SetBedsideLampTemperature(temperature=$temperature, hexColor=$hexColor)"
        }
    }

    private fun onLeftSerialNumber(serialNumber: V5LeftSerialNumber) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            notifyDeviceInfo2(getStateHolder().toDeviceInfo(deviceDelegate))
        }
    }

    private fun turnOffSunSetMode() {
        // The write is sent before the local sunset state is cleared. With no try/catch, an
        // exception from the write leaves the local state and the UI untouched.
        viewModelScope.launch {
            val sunsetMode = V5LightingSunsetMode(
                V5LightingSunsetMode.Status.OFF,
                null,
                null
            )
            deviceDelegate.j8(arrayOf<IV5Write>(sunsetMode), deviceDelegate.z7())
            getSettings().getSunsetModeInfoState().f(false)
            getSettings().getSunsetModeInfoState().d(null)
            notifySunsetModeInfoFor(this@CamV5HybridViewModel)
        }
    }

    private fun getDeviceListListener(): DeviceListListener {
        return playTimeBoostState.value
    }

    private fun onLightBrightness(lightBrightness: V5LightBrightness) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightBrightness(lightBrightness, this@CamV5HybridViewModel)
        }
    }

    /**
     * This only refreshes the view and reports "0". Unlike the no-argument overload, it sends no
     * write and changes no sunset state.
     */
    private fun turnOffSunSetMode(reqJson: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            DebugLog.debug(TAG, "setLightControlInfo() >>> turning off sunset mode due to lighting control change")

            // Update UI immediately
            refreshView(this@CamV5HybridViewModel)

            callback("0", null, null)
        }
    }


    private fun getHybridV5Helper(): HybridV5Helper {
        return hybridHelper.value
    }


    private fun onLightColorPresets(lightColorPresets: V5LightColorPresets) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightColorPresets(lightColorPresets, this@CamV5HybridViewModel)
        }
    }

    private fun turnOnLightState(reqJson: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            DebugLog.debug(TAG, "turnOnLightState() >>> turning on light state due to lighting control change")
            val lightingStatus = V5LightingStatus(true, false)
            deviceDelegate.j8(arrayOf<IV5Write>(lightingStatus), deviceDelegate.z7())
            getSettings().getLightControlInfoState().u(true)
            callback("0", null, null)
        }
    }

    private fun onLightShow(lightShow: V5LightShow) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog2.debug(TAG) { "onLightShow() >>> effectId: ${lightShow.effectId}" }
            
            // Light effect changes are only processed while Bedside Lamp Mode is closed
            if (!getSettings().isBedSideLampOn()) {
                val activePattern = LightShowActivePattern(ActivePattern(lightShow.effectId.toString()))
                notifyLightShowActivePattern2(activePattern)
                
                // Reset resetLighting flag
                getSettings().setResetLighting(false)
                // Runs only when the lamp check above passes, so the stored effect id and the
                // reset flag stay unchanged while Bedside Lamp Mode is on.
                getSettings().getLightControlInfoState().q(lightShow.effectId)
            }
        }
    }

    /**
     * The JS callback gets "0" before the command is offered; tryEmit never suspends, and its
     * Boolean result is ignored, so the caller is told of success even if the command is not
     * accepted.
     */
    private suspend fun emitUngroupStereo(callback: (String, String?, Any?) -> Unit) {
        callback("0", null, null)
        stateFlow.tryEmit(DeviceCommand.UngroupStereo(deviceDelegate))
    }

    private fun handleCancelSunsetMode(callback: (String, String?, Any?) -> Unit) {
        // A failure in the write or in the state updates below is reported as "-1" with the
        // exception message instead of escaping the coroutine.
        viewModelScope.launch {
            try {
                DebugLog.debug(TAG, "handleCancelSunsetMode() >>> cancelling sunset mode")

                // Turn off sunset mode
                val sunsetMode = V5LightingSunsetMode(
                    V5LightingSunsetMode.Status.OFF,
                    null,
                    null
                )
                deviceDelegate.j8(arrayOf<IV5Write>(sunsetMode), deviceDelegate.z7())

                DebugLog.debug(TAG, "handleCancelSunsetMode() >>> sunset mode cancelled successfully")
                // Success is reported to JS before the local sunset state is cleared and the
                // notification goes out.
                callback("0", null, null)

                // Update sunset mode info with enabled = false
                getSettings().getSunsetModeInfoState().f(false)
                getSettings().getSunsetModeInfoState().d(null)

                // Notify sunset mode info change
                notifySunsetModeInfoFor(this@CamV5HybridViewModel)

            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG, "handleCancelSunsetMode() >>> error: ${e.message}", e)
                callback("-1", "Error cancelling sunset mode: ${e.message}", null)
            }
        }
    }


    private fun onLightingCustomColorChanged(customColor: V5LightingCustomColor) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightingCustomColor(customColor, this@CamV5HybridViewModel)
        }
    }

    private fun updateBedSideLampLightingStatus(callback: (String, String?, Any?) -> Unit, isOpened: Boolean) {
        viewModelScope.launch {
            applyBedSideLampLightingStatus(isOpened, this@CamV5HybridViewModel, callback)
        }
    }

    private fun onLightingGroupIDChanged(groupID: V5LightingGroupID) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightingGroupID(groupID, this@CamV5HybridViewModel)
        }
    }




    private fun updateMoodSoundState(musicName: String?, macAddr: String?) {
        val musicCategory = MoodSoundHelper.getMoodSoundByName(musicName)
        val musicCategoryId = musicCategory?.id
        val musicCategoryName = musicCategory?.name
        
        // An unknown music name gives a null category, so the call ends here just as it does for a
        // missing address.
        if (macAddr == null || musicCategoryId == null) {
            DebugLog2.warn(TAG) {
                "updateMoodSoundState() >>> missing data - macAddr: ${macAddr}, musicCategoryId: ${musicCategoryId}"
            }
            return
        }
        
        val deviceAddr = macAddr
        val moodSoundId = musicCategoryId
        val moodSoundName = musicCategoryName
        
        // The current pattern is always taken from the stored mood sound state
        val currentPattern = MoodSoundStateManager.loadMoodSoundState(deviceAddr).currentPattern
            ?: run {
                DebugLog2.warn(TAG) { currentPatternUnavailableMessage() }
                return
            }

        // Update mood sound cache with current state
        MoodSoundStateManager.updateCurrentMoodSound(deviceAddr, moodSoundId, moodSoundName, currentPattern)

        DebugLog2.debug(TAG) {
            cacheUpdatedMessage(musicName, currentPattern)
        }
    }
    
}
