package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.supportsMicConnection
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AIVocalRemoval
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioContentDetected
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicBatteryQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicGenerationQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5IndividualMicVolumeQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectReset
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupTypeEnum
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.HybridHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

// View model that drives a portable V5 speaker: it reads and writes device settings
// (lighting, microphones, AI vocal removal, stereo grouping, OTA status) and reports the results
// back to the web page through callbacks ("0" on success, "-1" on failure).
class PortableV5HybridViewModel : DCHybridViewModelDelegate<
        Any,
        Any,
        AbstractBTDeviceInfo,
        GeneralRole,
        GeneralRole,
        AbstractBTDeviceInfo,
        PortableV5Device>
() {

    private var hybridHelper: HybridHelper? = null
    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    private var statusFlag = false
    private var device: PortableV5Device
    /**
     * Held weakly so this view model never keeps the activity alive. OTA checks that find it gone
     * are dropped.
     */
    private val activityRef: WeakReference<DeviceControlHybridActivity>

    companion object

    /**
     * Returns without calling the callback when the product lacks sunset mode, so the page gets no
     * reply at all. A null device ID is looked up as "".
     */
    private fun getLightControlInfo(callback: (String, String?, Any?) -> Unit) {
        val deviceId = selectedDevice.deviceId ?: ""
        val supportsSunsetMode = ProductConfigHelper.supportsSunsetMode(deviceId)
        if (!supportsSunsetMode) return

        viewModelScope.launch {
            // Playback, device and general state are cleared before the lighting query, so old
            // values are not shown with the new ones.
            resetPlaybackState()
            resetDeviceState()
            resetState()
            try {
                selectedDevice.asyncGetDevInfoFeat(
                    arrayOf<V5DevInfoFeatID>(
                        V5DevInfoFeatID.LightingEffectInfoList,
                        V5DevInfoFeatID.LightBrightness,
                        V5DevInfoFeatID.LightingSpeed,
                        V5DevInfoFeatID.LightingGroupID,
                        V5DevInfoFeatID.LightingLoopInfo,
                        V5DevInfoFeatID.LightShow
                    ),
                    selectedDevice.isBtBusy
                )

                setRemovalFlag(true)

                // "0" means the lighting query was issued. The values themselves arrive through
                // the device's feature updates.
                callback("0", null, null)
            } catch (ex: Throwable) {
                DebugLog.error("PortableV5HybridViewModel", "getLightControlInfo() >>> error: $ex")
                callback("-1", "getLightControlInfo failed: $ex", null)
            }
        }
    }


    private fun onAIVocalRemovalChanged(aiVocalRemoval: V5AIVocalRemoval) {
        viewModelScope.launch(AppDispatchers.eventDispatcher()) {
            val deviceId = selectedDevice.deviceId
            val supportsAiVocalRemoval =
                ProductConfigHelper.supportsAiVocalRemoval(deviceId)
            // Updates from products without AI vocal removal are ignored rather than applied.
            if (!supportsAiVocalRemoval) return@launch
            applyAIVocalRemoval(aiVocalRemoval, true)
        }
    }


    private fun onAudioContentDetectedChanged(audioContent: V5AudioContentDetected) {
        viewModelScope.launch(AppDispatchers.eventDispatcher()) {
            applyAudioContentDetected(audioContent)
        }
    }


    private fun onActiveAudioSourceChanged(activeAudioSource: V5ActiveAudioSource) {
        viewModelScope.launch(AppDispatchers.eventDispatcher()) {
            applyActiveAudioSource(activeAudioSource)
        }
    }

    private fun onArtistNameChanged(artistName: V5ArtistName) {
        viewModelScope.launch(AppDispatchers.eventDispatcher()) {
            applyArtistName(artistName)
        }
    }

    private fun updateMicCount(count: Int) {
        // At most two microphones are queried. A count of 5 queries indices 0 and 1, and a count
        // of 0 or less sends nothing.
        val safeMicCount = count.coerceIn(0, 2)
        if (safeMicCount == 0) return
        for (i in 0 until safeMicCount) {
            // Each microphone index gets one write holding its volume, generation and battery
            // queries.
            selectedDevice.asyncSetDevInfoFeat(
                arrayOf<com.quavorio.v5protocol.bean.devinfofeat.IV5Write>(
                    V5IndividualMicVolumeQuery(i),
                    V5JaldeTraMicGenerationQuery(i),
                    V5JaldeTraMicBatteryQuery(i)
                ), selectedDevice.isBtBusy
            )
        }
    }

    private suspend fun getMicConnectionInfo(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val supportsMicConnection = selectedDevice.supportsMicConnection()
        if (!supportsMicConnection) {
            callback("-1", "getMicConnectionInfo failed", null)
            return
        }
        try {
            selectedDevice.asyncGetDevInfoFeat(
                arrayOf<V5DevInfoFeatID>(
                    V5DevInfoFeatID.MicConnectionStatus
                ),
                selectedDevice.isBtBusy
            )
            // Success here only means the status request was sent.
            callback("0", null, null)
        } catch (ex: Throwable) {
            callback("-1", "getMicConnectionInfo failed $ex", null)
        }
    }

    private fun resetLighting(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            selectedDevice.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5LightingEffectReset()),
                selectedDevice.isBtBusy
            )
            callback("0", null, null)
        }
    }

    private fun getMicEffectInfo(callback: (String, String?, Any?) -> Unit) {
        val supportsMicConnection = selectedDevice.supportsMicConnection()
        if (!supportsMicConnection) {
            callback("-1", "getMicEffectInfo failed: device not support mic connection", null)
            return
        }
        // Runs on the caller's thread. Any failure while building or converting the effect info is
        // reported as "-1".
        try {
            val jo = buildMicEffectInfo()
            callback("0", null, Tools.toJsonObject(jo))
        } catch (e: Throwable) {
            DebugLog.error("PortableV5HybridViewModel", "getMicEffectInfo failed: ${e.message}")
            callback("-1", "getMicEffectInfo failed: ${e.message}", null)
        }
    }

    private fun saveStereoGroup(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            try {
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(
                        V5PartyGroupType(V5PartyGroupTypeEnum.LongLastingStereo),
                    ), selectedDevice.isBtBusy
                )
                callback("0", null, null)
            } catch (ex: Throwable) {
                // Falls back to toString() when the exception has no message, so the page never
                // gets a null reason.
                callback("-1", ex.message ?: ex.toString(), null)
            }
        }
    }

    /**
     * Waits 1500 ms when the speaker is bonded over Bluetooth and 500 ms otherwise before reading
     * the device ID. The callback gets "0" on every path that reaches it, so the page reads "no
     * local OTA file" from the payload, not from the status code.
     */
    private suspend fun getOtaStatus(callback: (String, String?, Any?) -> Unit) {
        DebugLog.debug("PortableV5HybridViewModel", "getOtaStatus() >>> fetch start")
        val hasBondedDevice = selectedDevice.isBtBonded
        if (hasBondedDevice) {
            delay(1500)
        } else {
            delay(500)
        }
        val pid = selectedDevice.deviceId
        if (pid.isNullOrBlank()) {
            DebugLog.warn("PortableV5HybridViewModel", "getOtaStatus() >>> missing pid")
            // A missing or blank ID is reported as success with DeviceCapabilities(false), not as
            // "-1".
            callback("0", null, Tools.toJsonObject(DeviceCapabilities(false)))
            return
        }
        viewModelScope.launch {
            // If the activity has already been collected, the coroutine ends here and the callback
            // is never invoked.
            val activity = getActivityRef().get() ?: return@launch
            val remoteModel = checkRemoteUpdate(activity)
            var isLocalFileExist: Boolean = false
            try {
                // A failure while checking for the local file is logged and treated as "no file",
                // so the page still gets an answer.
                isLocalFileExist = remoteModel?.hasLocalFile() ?: false
            } catch (ex: Exception) {
                DebugLog2.errorWithThrowable("PortableV5HybridViewModel", ex) {
                    "handleGetOtaStatus() >>> syncGetRemoteUpdateModel error = $ex"
                }
            }
            callback("0", null, Tools.toJsonObject(DeviceCapabilities(isLocalFileExist)))
            // Runs only after the page has been answered.
            refreshPowerStatus()
        }
    }

}
