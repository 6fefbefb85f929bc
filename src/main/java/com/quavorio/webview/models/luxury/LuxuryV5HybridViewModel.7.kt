package com.quavorio.webview.models.luxury

import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isDeviceReady
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.webview.BassBoost
import com.quavorio.webview.BassBoostLight
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundPlayerParams
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.replyError
import com.quavorio.webview.models.replySuccess
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout
import java.lang.ref.WeakReference

class LuxuryV5HybridViewModel(
    private val activityRef: WeakReference<DeviceControlHybridActivity>,
    private val eventHandler: LuxuryV5DeviceRepository,
    private val lampSettings: HybridJsState,
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, LuxuryV5DeviceInfo>() {

    companion object {
        private const val TAG = "LuxuryV5HybridViewModel"
    }

    private var device: LuxuryV5DeviceInfo? = null
    private var connectionStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null

    private var bridge: JsEventCallback? = null

    private suspend fun getBassBoostInfo(
        jsCallbackObj: JsonObject,
        callback: (code: String, message: String?, data: Any?) -> Unit,
    ) {
        // Replies "-1" at once without sending a request when the device is not ready.
        if (!selectedDevice.isDeviceReady()) {
            callback("-1", "getBassBoostInfo failed", null)
            return
        }

        try {
            selectedDevice.asyncGetDevInfoFeat(
                devInfoFeatIds = arrayOf(V5DevInfoFeatID.BassBoost),
                highPriority = selectedDevice.isBtBusy()
            )

            // Captured once so the listener is added to and removed from the same device object.
            val device = selectedDevice
            val bassBoostInfoCh = CompletableDeferred<IV5Payload>()
            val bassBoostInfoListener = object : IV5DeviceEventListener {
                override fun onJsEventBytesForHybrid(event: String?, jsonString: String?) {}
                override fun onDevInfoFeatChanged(payload: IV5Payload?) {
                    when (payload) {
                        is V5BassBoost -> {
                            // The listener removes itself before completing, so only the first
                            // V5BassBoost payload is used and later ones are ignored.
                            device.unregisterListener(this)
                            bassBoostInfoCh.complete(payload)
                        }
                        else -> {}
                    }
                }
            }

            // Wait for the reply; the listener is dropped when none arrives in time
            val result = runCatching {
                device.addListener(bassBoostInfoListener)
                // After 6000 ms this throws, runCatching turns the throw into a failure, and
                // onFailure then removes the listener.
                withTimeout(6000) { bassBoostInfoCh.await() }
            }.onFailure { device.unregisterListener(bassBoostInfoListener) }
            // getOrNull gives null after a timeout or other failure. The listener only completes
            // with V5BassBoost, so the cast holds otherwise.
            val bassBoostInfo = result.getOrNull() as V5BassBoost?
            if (bassBoostInfo != null) {
                val status = bassBoostInfo.status == V5BassBoost.Status.ON
                // The reported level is one lower than the device value, so a device value of 3
                // becomes level 2. A missing value gives level 0.
                val level = (bassBoostInfo.value?.value?.minus(1) ?: 0)
                callback("0", null, Tools.toJsonObject(BassBoost(level, status)))
            }
        } catch (e: Throwable) {
            callback("-1", "getBassBoostInfo failed $e", null)
        }
    }

    //Device List
    /**
     * Reads the secondary devices of the selected device and passes them on.
     */
    private fun refreshSecondaryDevicesInfo() {
        val list = eventHandler.getSecondaryDevices(selectedDevice, TAG)
        DebugLog.debug(TAG, "secondary devices info == ${list?.size}")
        // The list may be null and is passed on unchanged.
        notifySecondaryDeviceInfos2(list)
    }

    /**
     * Internal handler for volume setting actions.
     */
    private fun setMoodSoundPlayerVolume4(
        params: MoodSoundPlayerParams,
        callback: (code: String, message: String, data: Any?) -> Unit,
    ) {
        val volumePercent = params.data?.volume
        // A missing volume replies with an error and leaves the player volume unchanged.
        if (volumePercent == null) {
            DebugLog2.warn(TAG) { "setMoodSoundPlayerVolume() >>> missing volume" }
            callback.replyError()
            return
        }
        // Converts a percentage into a fraction, so 50 becomes 0.5f.
        val volume = volumePercent / 100f
        MoodSoundPlayer.setVolume(volume)
        callback.replySuccess()
    }

    private suspend fun getBassBoostLightInfo(jsCallbackObj: JsonObject, callback: (String, String?, Any?) -> Unit) {
        if (!selectedDevice.isDeviceReady()) {
            callback("-1", "getBassBoostLightInfo failed ", null)
            return
        }

        try {

            selectedDevice.asyncGetDevInfoFeat(
                devInfoFeatIds = arrayOf(V5DevInfoFeatID.BassBoostLight),
                highPriority = selectedDevice.isBtBusy()
            )

            val device = selectedDevice
            val bassBoostLightInfoCh = CompletableDeferred<IV5Payload>()
            val bassBoostLightInfoListener = object : IV5DeviceEventListener {
                override fun onJsEventBytesForHybrid(event: String?, jsonString: String?) {}
                override fun onDevInfoFeatChanged(payload: IV5Payload?) {
                    when (payload) {
                        is V5BassBoostLight -> {
                            // Same single-shot rule as the bass boost listener: only the first
                            // V5BassBoostLight payload is used.
                            device.unregisterListener(this)
                            bassBoostLightInfoCh.complete(payload)
                        }

                        else -> {}
                    }
                }
            }

            // Wait for the reply; the listener is dropped when none arrives in time
            val result = runCatching {
                device.addListener(bassBoostLightInfoListener)
                withTimeout(6000) { bassBoostLightInfoCh.await() }
            }.onFailure { device.unregisterListener(bassBoostLightInfoListener) }
            val bassBoostLightInfo = result.getOrNull() as V5BassBoostLight?
            if (bassBoostLightInfo != null) {
                val status = bassBoostLightInfo.status == V5BassBoost.Status.ON
                DebugLog.debug(TAG, "getBassBoostLightInfo status == $status , state == ${bassBoostLightInfo.status}")
                callback("0", null, Tools.toJsonObject(BassBoostLight(status)))
            }
        } catch (e: Throwable) {
            callback("-1", "getBassBoostLightInfo failed $e", null)
        }
    }

    private suspend fun notifySunsetModeInfoFromState() {
        try {
            val info = lampSettings.sunsetModeInfoState.current()
            DebugLog.debug(TAG, "notifySunsetModeInfoFromState() >>> notifying: $info")
            // When there is no web bridge, nothing is sent.
            webBridge?.onJsonEvent("sunsetModeInfo", Tools.toJsonObject(info))
        } catch (e: Throwable) {
            DebugLog.error(TAG, "notifySunsetModeInfoFromState() >>> error: $e")
        }
    }

    private data class SetBedsideLampTemperature(
        val temperature: Int,
        val hexColor: String?,
    )

}
