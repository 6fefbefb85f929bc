package com.quavorio.webview.models.cam

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.supportsBassBoost
import com.quavorio.connect.supportsBassBoostLight
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingTemperature
import com.quavorio.webview.BedsideLampInfo
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.DCHybridViewModelDelegate
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withTimeout

class CamV5HybridViewModel(application: Application) :
    DCHybridViewModelDelegate<
        Any,
        Any,
        AbstractBTDeviceInfo,
        GeneralRole,
        GeneralRole,
        AbstractBTDeviceInfo,
        CamV5DeviceInfo
        >(application) {

    private val connection = DiscoverListener.getInstance()
    private val activityRef = WeakReference<DeviceControlHybridActivity>(null)
    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>?) -> Unit)? = null
    private var refreshJob: Job? = null
    private var device: CamV5DeviceInfo? = null
    private val stateFlow = MutableSharedFlow<Command>()

    private data class SetBedsideLampTemperature(
        val temperature: Int,
        val hexColor: String?
    )

    /** Fetches the bedside lamp info, pushes it to the web bridge and reports the result to [callback]. */
    private fun getBedsideLampInfo(callback: (status: String, error: String?, data: Any?) -> Unit) {
        // Reports "0" with the JSON on success and "-1" with a message on any failure, so the
        // caller always gets exactly one callback.
        viewModelScope.launch {
            try {
                DebugLog.debug("CamV5HybridViewModel", "getBedsideLampInfo() >>> fetching bedside lamp info")

                getSelectedDevice().asyncGetDevInfoFeat(
                    V5DevInfoFeatID.LightingCustomColor,
                    V5DevInfoFeatID.LightingTemperature,
                    isBtBusy = getSelectedDevice().isBtBusy()
                )

                // Waits up to 6 s for the device to report its payload; the listener is dropped on failure.
                val temperatureResult = getSelectedDevice().run {
                    val deferred = CompletableDeferred<IV5Payload?>()
                    val listener = BedsideLampTemperatureListener(deviceInfo = this, deferred)

                    // runCatching also catches the timeout, so a silent device gives a failed
                    // Result instead of cancelling the coroutine.
                    runCatching {
                        addListener(listener)
                        withTimeout(6000L) {
                            deferred.await()
                        }
                    }.onFailure {
                        removeListener(listener)
                    }
                }
                
                // A timeout or other failure turns into null here. A payload of another type makes
                // the cast throw, and the outer catch reports that as "-1".
                val lightTemperatureInfo = temperatureResult.getOrNull() as V5LightingTemperature?
                if (lightTemperatureInfo != null) {
                    // The temperature payload is only a presence check. Every field sent comes
                    // from settings.
                    val lightBrightnessValue = getSettings().getLightBrightness().value
                    val bedsideLampInfo = BedsideLampInfo(
                        brightnessValue = lightBrightnessValue,
                        rgbButtonState = getSettings().getLightControlInfoState().rgbButtonState,
                        colorTemperatureButtonState = getSettings().getLightControlInfoState().colorTemperatureButtonState,
                        offButtonState = getSettings().getLightControlInfoState().offButtonState
                    )
                    // If there is no web bridge, the push is skipped, but the callback below still
                    // receives the same JSON.
                    getWebBridge()?.onJsonEvent("bedsideLampInfo", Tools.toJsonObject(bedsideLampInfo))
                    DebugLog.debug("CamV5HybridViewModel", "getBedsideLampInfo() >>> success: brightness=${bedsideLampInfo.brightnessValue}")
                    callback("0", null, Tools.toJsonObject(bedsideLampInfo))
                } else {
                    DebugLog.warn("CamV5HybridViewModel", "getBedsideLampInfo() >>> failed to get temperature info")
                    callback("-1", "Failed to get bedside lamp info", null)
                }
            } catch (e: Exception) {
                DebugLog.errorWithThrowable("CamV5HybridViewModel", "getBedsideLampInfo() >>> error: ${e.message}", e)
                callback("-1", "Error getting bedside lamp info: ${e.message}", null)
            }
        }
    }

    private fun onActiveAudioSourceChanged(activeSource: V5ActiveAudioSource) {
        // The handlers run on the main dispatcher, whatever thread delivered the change.
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            handleActiveAudioSourceChanged(activeSource)
        }
    }

    private fun getDeviceInfo() {
        viewModelScope.launch {
            // Features every device is asked for. Optional and lighting IDs are appended after
            // them.
            val deviceInfoFeaturesList = mutableListOf(
                V5DevInfoFeatID.LeftDeviceBatteryStatus,
                V5DevInfoFeatID.FirmwareVersion,
                V5DevInfoFeatID.LeftSerialNumber,
                V5DevInfoFeatID.LLSConnectionStatus,
                V5DevInfoFeatID.PartyGroupType,
                V5DevInfoFeatID.TotalPlaybackTime
            )
            // Bass boost IDs are requested only when the device reports support, so unsupported
            // IDs are never sent.
            if (getSelectedDevice().supportsBassBoost()) {
                deviceInfoFeaturesList.add(V5DevInfoFeatID.BassBoost)
            }
            if (getSelectedDevice().supportsBassBoostLight()) {
                deviceInfoFeaturesList.add(V5DevInfoFeatID.BassBoostLight)
            }
            deviceInfoFeaturesList.add(V5DevInfoFeatID.LightingStatus)
            deviceInfoFeaturesList.add(V5DevInfoFeatID.LightingSunsetMode)

            // The Bluetooth busy state is passed with the request so the session can account for
            // it.
            getSelectedDevice().asyncGetDevInfoFeat(
                *deviceInfoFeaturesList.toTypedArray(),
                isBtBusy = getSelectedDevice().isBtBusy()
            )
            // Sends the settings snapshot right after the request call. Values arriving later are
            // not awaited here.
            notifyDeviceInfo2(getSettings().getDeviceInfo())
        }
    }

    private fun emitEqDisable(callback: (String, String?, Any?) -> Unit) {
        // tryEmit never suspends and its result is not checked, so the callback below always
        // reports "0".
        stateFlow.tryEmit(Command.EqDisable(getSelectedDevice()))
        callback.invoke("0", null, null)
    }

    private fun onArtistNameChanged(artistName: V5ArtistName) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            handleArtistNameChanged(artistName)
        }
    }

    private fun emitPbDisable(callback: (String, String?, Any?) -> Unit) {
        stateFlow.tryEmit(Command.PbDisable(getSelectedDevice()))
        callback("0", null, null)
    }

    private fun onAudioMuteStatusChanged(muteStatus: V5AudioMuteStatus) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            handleAudioMuteStatusChanged(muteStatus)
        }
    }

    private fun emitPlaytimeBoostInfo(callback: (String, String?, Any?) -> Unit) {
        stateFlow.tryEmit(Command.PlaytimeBoostInfo(getSelectedDevice()))
        callback("0", null, null)
    }

    private fun onAudioOperationChanged(audioOperation: V5AudioOperation) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            handleAudioOperationChanged(audioOperation)
        }
    }

    private fun emitStandaloneDevice(callback: (String, String?, Any?) -> Unit) {
        stateFlow.tryEmit(Command.StandaloneDevice(getSelectedDevice()))
        callback("0", null, null)
    }

    companion object
}
