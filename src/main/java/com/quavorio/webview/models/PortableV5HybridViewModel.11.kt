package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isMoodSoundSupported
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.LazyLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AIVocalRemoval
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FeedbackToneStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.v5protocol.bean.devinfofeat.V5LightShow
import com.quavorio.v5protocol.bean.devinfofeat.V5SmartEQ
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JSFeedbackToneStatus
import com.quavorio.webview.LightShowControl
import com.quavorio.webview.SmartEQ
import feature.FeatureSupport
import ble.bytes.JsonUtils
import app.thread.AppDispatchers
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONObject

class PortableV5HybridViewModel :
    DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PortableV5Device>() {

    private var active = false
    private var customEqActive = false
    private var gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? =
        null
    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? =
        null
    private var device: PortableV5Device? = null
    private lateinit var activityRef: WeakReference<DeviceControlHybridActivity>
    private lateinit var eventFlow: MutableSharedFlow<DeviceControlState>
    private val sessionId: Int = 0

    /**
     * Reports "0" with the current vocal removal JSON even when the feature is unsupported, so the
     * page gets a normal result instead of an error.
     */
    private suspend fun handleGetAIVocalRemovalInfo(callback: (String, String?, Any?) -> Unit) {
        if (!FeatureSupport.supportsAiVocalRemoval(selectedDevice.deviceId)) {
            callback("0", null, buildAiVocalRemovalJson())
            return
        }
        try {
            val portableV5Device = selectedDevice
            val deferred = CompletableDeferred<IV5Payload>()
            val listener = VocalRemovalListener(portableV5Device, deferred)
            portableV5Device.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.AIVocalRemoval),
                portableV5Device.isBtBusy
            )
            // A timeout or any failure while waiting gives a null result here, so the callback
            // below still sends "0" with the stored state.
            val result = try {
                portableV5Device.addListener(listener)
                // Waits up to 6000 ms for the device reply that completes the deferred.
                withTimeout(6000L) {
                    deferred.await()
                }
            } catch (e: Throwable) {
                portableV5Device.registerListener(listener)
                null
            }
            // A null result leaves the stored vocal removal state as it is.
            val removal = result as V5AIVocalRemoval?
            if (removal != null) {
                updateAiVocalRemoval(removal)
            }
            callback("0", null, buildAiVocalRemovalJson())
        } catch (t: Throwable) {
            callback("-1", "handleGetAIVocalRemovalInfo failed $t", null)
        }
    }

    private fun onLightBrightness(lightBrightness: V5LightBrightness) {
        // Light updates are applied on the main dispatcher so that state changes happen on one
        // thread.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightBrightness(lightBrightness)
        }
    }

    private fun setSmartEQ(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            val smartEQ = data?.let {
                JsonUtils.fromJson(it.toString(), SmartEQ::class.java)
            }
            // Covers both a null payload and a payload that parses to null.
            if (smartEQ == null) {
                DebugLog.warn(
                    "PortableV5HybridViewModel",
                    "setSmartEQ() >>> invalid or missing payload, aborting"
                )
                callback("-1", "setSmartEQ failed: invalid payload", null)
            } else {
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5SmartEQ(smartEQ.values)),
                    selectedDevice.isBtBusy
                )
                // Echoes the requested values right after the write is issued, without waiting for
                // the device to confirm them.
                callback("0", null, Tools.toJsonObject(smartEQ))
            }
        } catch (t: Throwable) {
            callback("-1", "setSmartEQ failed $t", null)
        }
    }

    private fun handleGetFeedbackToneStatus(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            try {
                val portableV5Device = selectedDevice
                portableV5Device.asyncGetDevInfoFeat(
                    arrayOf(V5DevInfoFeatID.FeedbackToneStatusForV5Portable),
                    portableV5Device.isBtBusy
                )
                val kotlinDeferred = CompletableDeferred<IV5Payload>()
                val listener = FeedbackToneListener(device = portableV5Device, deferred = kotlinDeferred)
                val result = try {
                    portableV5Device.addListener(listener)
                    withTimeout(6000L) {
                        kotlinDeferred.await()
                    }
                } catch (e: Throwable) {
                    portableV5Device.registerListener(listener)
                    null
                }
                // No reply, or a timeout, is reported as tone disabled rather than as an error.
                val enable = (result as V5FeedbackToneStatus?)?.enable ?: false
                val jsonStr = JsonUtils.toJson(JSFeedbackToneStatus(enable))
                LazyLog.debug("PortableV5HybridViewModel") { "handleGetFeedbackToneStatus() >>> $jsonStr called" }
                callback("0", null, JSONObject(jsonStr))
            } catch (t: Throwable) {
                LazyLog.error("PortableV5HybridViewModel") { "handleGetFeedbackToneStatus() >>> failed: $t" }
                // Unlike the other handlers, a failure here sends no message text.
                callback("-1", null, null)
            }
        }
    }

    private fun onLightColorPresets(lightColorPresets: V5LightColorPresets) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightColorPresets(lightColorPresets)
        }
    }

    private fun handleGetDeviceStatus(callback: (String, String?, Any?) -> Unit) {
        // tryEmit does not suspend and returns false when the flow has no room, in which case the
        // event is lost but the callback still reports success.
        eventFlow.tryEmit(DeviceControlState.ShowLoadingState(selectedDevice))
        callback("0", null, null)
    }

    private fun handleGetMoodSoundInfo(callback: (String, String?, Any?) -> Unit) {
        // Unsupported mood sound is an error here, unlike the vocal removal query.
        if (!isMoodSoundSupported(selectedDevice)) {
            DebugLog.warn(
                "PortableV5HybridViewModel",
                "handleGetMoodSoundInfo() >>> device does not support mood sound"
            )
            callback("-1", "Device does not support mood sound", null)
            return
        }
        viewModelScope.launch {
            // loadMoodSoundInfo is responsible for invoking the callback.
            loadMoodSoundInfo(callback)
        }
    }

    private fun onLightShow(lightShow: V5LightShow) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            LazyLog.debug("PortableV5HybridViewModel") { "onLightShow() >>> effectId: ${lightShow.effectId}" }
            if (selectedDevice.isPulse6) {
                // While the bedside lamp is on, the light show is ignored and its effect id is not
                // stored.
                if (this@PortableV5HybridViewModel.getMicEffectController().isBedSideLampOn) return@launch
                this@PortableV5HybridViewModel.getMicEffectController().lightControlInfoState.effectId = lightShow.effectId
                // The id is stored even for the default preset, but only other presets trigger a
                // mic effect update.
                if (lightShow.effectId != this@PortableV5HybridViewModel.getDefaultPresetId()) {
                    updateMicEffectInfo()
                }
            } else {
                // The page sees the real effect id only when light control is available or the
                // device is a Grip; otherwise it sees "255". The stored id is always the real one.
                val effectId = if (this@PortableV5HybridViewModel.getMicEffectController().lightControlInfoState.isAvailable || selectedDevice.isGrip
                ) lightShow.effectId.toString() else "255"
                val lightShowControl = LightShowControl(id = effectId)
                notifyLightShowControl(lightShowControl)
                this@PortableV5HybridViewModel.getMicEffectController().lightControlInfoState.effectId = lightShow.effectId
            }
        }
    }

    private fun handleGetDefaultState(callback: (String, String?, Any?) -> Unit) {
        eventFlow.tryEmit(DeviceControlState.ShowCustomState)
        callback("0", null, null)
    }

    companion object
}
