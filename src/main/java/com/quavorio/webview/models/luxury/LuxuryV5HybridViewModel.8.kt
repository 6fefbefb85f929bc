package com.quavorio.webview.models.luxury

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingTemperature
import com.quavorio.v5protocol.bean.devinfofeat.V5PlaytimeBoost
import com.quavorio.webview.BedsideLampInfo
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.SwitchPlayTimeBoost
import com.quavorio.webview.models.DCHybridViewModelDelegate
import java.lang.ref.WeakReference
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

class LuxuryV5HybridViewModel :
    DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, LuxuryV5DeviceInfo>() {

    /**
     * A weak reference keeps this view model from holding the activity alive.
     */
    private lateinit var activityRef: WeakReference<DeviceControlHybridActivity>
    private lateinit var eventHandler: LuxuryV5DeviceRepository
    private lateinit var stateFlow: MutableSharedFlow<DeviceEvent>
    private lateinit var lampSettings: HybridJsState


    private var connectionStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var identifyTaskRunning = false
    private var deviceTaskJob: Job? = null
    private lateinit var device: LuxuryV5DeviceInfo


    private class FirmwareVersionCollector(
        private val owner: LuxuryV5HybridViewModel
    ) : FlowCollector<DeviceEvent> {
        override suspend fun emit(value: DeviceEvent) {
            owner.notifyFirmwareVersionChanged()
        }
    }

    private class BedsideLampDevInfoListener(
        private val device: LuxuryV5DeviceInfo,
        private val deferred: CompletableDeferred<IV5Payload>
    ) : IChangeListener {

        private var isProcessed = false

        override fun onDataChanged() {
            // onDataChanged can fire again before unregistration takes effect, so the deferred is
            // completed at most once.
            if (isProcessed) return

            // Without the temperature payload yet, the listener stays registered and waits for the
            // next change.
            val data = device.getDevInfoFeatPayload(V5DevInfoFeatID.LightingTemperature) ?: return

            device.unregisterListener(this)

            if (!deferred.isCompleted) {
                deferred.complete(data)
            }
            isProcessed = true
        }
    }

    private data class SetBedsideLampTemperature(
        var temperature: Int = 0,
        var hexColor: String? = null
    )

    companion object

    private fun getBedsideLampInfo(callback: (String, String?, Any?) -> Unit) {

        viewModelScope.launch {
            try {
                DebugLog.debug(
                    "LuxuryV5HybridViewModel",
                    "getBedsideLampInfo() >>> fetching bedside lamp info"
                )

                getSelectedDevice().asyncGetDevInfoFeat(
                    arrayOf(V5DevInfoFeatID.LightingCustomColor, V5DevInfoFeatID.LightingTemperature),
                    getSelectedDevice().isBtBusy()
                )

                // Wait up to 6 s for the device to report the requested payload
                val lampDevice = getSelectedDevice()
                // The listener unregisters itself once the lighting-temperature payload appears;
                // the deferred carries that payload out of the callback.
                val deferred = CompletableDeferred<IV5Payload>()
                val listener = BedsideLampDevInfoListener(lampDevice, deferred)
                val sysTemperatureInfo = runCatching {
                    lampDevice.registerListener(listener)
                    withTimeout(6000L) { deferred.await() }
                }
                // A timeout or error leaves the listener registered, so it is removed here. On
                // success it has already removed itself.
                if (sysTemperatureInfo.exceptionOrNull() != null) {
                    lampDevice.unregisterListener(listener)
                }

                    // A timeout gives null here. A payload of another type would throw and be
                    // reported by the outer catch.
                    val temperatureInfo = sysTemperatureInfo.getOrNull() as V5LightingTemperature?

                    if (temperatureInfo != null) {
                        // The reply only decides success or failure. The values reported come from
                        // lampSettings, not from the payload.
                        val lampBrightnessInfo = lampSettings.lightBrightness
                        val bedsideLampInfo = BedsideLampInfo(
                            lampBrightnessInfo.brightness,
                            lampSettings.lightControlInfoState.colorTemperature,
                            lampSettings.lightControlInfoState.hexColor,
                            lampSettings.lightControlInfoState.lightMode
                        )
                        // The result goes both to the web bridge as an event and to the callback.
                        // With no bridge, only the callback fires.
                        getWebBridge()?.onJsonEvent("bedsideLampInfo", Tools.toJsonObject(bedsideLampInfo))

                        DebugLog.debug(
                            "LuxuryV5HybridViewModel",
                            "getBedsideLampInfo() >>> success: brightness=${bedsideLampInfo.brightnessValue}"
                        )

                        // Callback codes are "0" for success and "-1" for failure with a message.
                        callback("0", null, Tools.toJsonObject(bedsideLampInfo))
                    }else{
                        DebugLog.warn(
                            "LuxuryV5HybridViewModel",
                            "getBedsideLampInfo() >>> failed to get temperature info"
                        )

                        callback("-1", "Failed to get bedside lamp info", null)
                    }

            } catch (e: Exception) {
                DebugLog.errorWithThrowable(
                    "LuxuryV5HybridViewModel",
                    "getBedsideLampInfo() >>> error: ${e.message}",
                    e
                )
                callback("-1", "Error getting bedside lamp info: ${e.message}", null)
            }
        }
    }

    private fun notifySyncing(isSyncing: Boolean) {
        // notifySyncingState always runs on the main dispatcher, whatever thread calls this.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            notifySyncingState(isSyncing)
        }
    }

    private fun setPlaytimeBoost(jsonObject: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            // A null body or a failed parse throws here, and the catch below turns that into a
            // "-1" callback.
            val switchPlayTimeBoost = jsonObject?.let { JsonUtils.fromJson(it.toString(), SwitchPlayTimeBoost::class.java) }!!
            getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5PlaytimeBoost(isOn = switchPlayTimeBoost.isOn?:false)),
                getSelectedDevice().isBtBusy()
            )
            lampSettings.playtimeBoostInfo.setIsOn(switchPlayTimeBoost.isOn)
            callback("0", null, Tools.toJsonObject(lampSettings.playtimeBoostInfo))
        } catch (e: Throwable) {
            callback("-1","setBandBoxMicInfo failed $e",null)
        }
    }

    /**
     * Within 300 ms, only the last event of a burst passes, e.g. events at 0, 100 and 200 ms give
     * one emission at 500 ms. Repeats equal to the previous one are dropped. The caller cancels
     * the returned Job.
     */
    private fun observeFirmwareVersionChanged(): Job {
        return viewModelScope.launch {
            stateFlow
                .debounce(300.milliseconds)
                .distinctUntilChanged()
                .collect(FirmwareVersionCollector(this@LuxuryV5HybridViewModel))
        }
    }
}
