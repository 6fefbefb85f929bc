package com.quavorio.webview.models.cam

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isGattConnected
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5PlaytimeBoost
import com.quavorio.webview.BassBoost
import com.quavorio.webview.BassBoostLight
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.SwitchPlayTimeBoost
import com.quavorio.webview.models.DCHybridViewModelDelegate
import java.lang.ref.WeakReference
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

class CamV5HybridViewModel : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, CamV5DeviceInfo>() {


    /**
     * With a replay of 1, one extra buffer slot and DROP_OLDEST, emitters never suspend, and a
     * burst keeps only the newest commands.
     */
    private val stateFlow = MutableSharedFlow<DeviceCommand>(1, 1, BufferOverflow.DROP_OLDEST)

    private var device: CamV5DeviceInfo? = null

    private val activityRef: WeakReference<DeviceControlHybridActivity>

    private val bassBoostState = HomeBtV5JsState(this)

    private var isPresetEq = false

    private var refreshJob: Job? = null
    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private val connection: DiscoverListener
    private val bindingHelper = CamDeviceInfoMapper()

    companion object

    /**
     * Without a GATT connection, this reports "-1" at once and sends no request.
     */
    private suspend fun getBassBoostInfo(obj: JsonObject, callback: (String, String?, Any?) -> Unit) {
        if (!selectedDevice.isGattConnected()) {
            callback("-1", "getBassBoostInfo failed", null)
            return
        }
        try {
            selectedDevice.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.BassBoost), selectedDevice.isBtBusy())
            val deferred = CompletableDeferred<IV5Payload>()
            val observer = BassBoostListener(selectedDevice, deferred)
            selectedDevice.addListener(observer)
            val r = runCatching {
                // Waits at most 6 s (6 * 1000 ms). A timeout ends up as a failed Result rather
                // than being thrown, so the catch below never sees it.
                withTimeout(6 * 1000L) {
                    deferred.await()
                }
            }
            // no reply in time: drop the listener again
            if (r.exceptionOrNull() != null) {
                selectedDevice.registerListener(observer)
            }
            // A timeout gives null here. A reply of any other payload type fails the cast, and the
            // catch below reports it as "-1".
            when (val bb = r.getOrNull() as V5BassBoost?) {
                null -> {

                }

                else -> {
                    val status: Boolean = bb.status == V5BassBoost.Status.ON
                    // The page's level is one less than the device's, so a device value of 3 is
                    // sent as 2. A missing value is sent as 0.
                    val value = bb.value?.value?.minus(1) ?: 0
                    callback("0", null, Tools.toJsonObject(BassBoost(value, status)))
                }
            }

        } catch (e: Throwable) {
            callback("-1", "getBassBoostInfo failed $e", null)
        }
    }


    private data class SetBedsideLampTemperature(var temperature: Int, var hexColor: String?)

    private fun notifySyncing(isSyncing: Boolean) {
        /**
         * Runs on the main dispatcher, so isRefreshing and refreshJob are only touched from that
         * thread.
         */
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            this@CamV5HybridViewModel.isRefreshing.value = isSyncing
            if (isSyncing) {
                // If no stop call arrives within 10 s, this watchdog clears the refreshing flag
                // and sends "syncTimeout" to the page.
                this@CamV5HybridViewModel.refreshJob = viewModelScope.launch {
                    kotlinx.coroutines.delay(10 * 1000L)
                    DebugLog.debug("CamV5HybridViewModel", "cancel refreshJob after 10 seconds")
                    notifySyncing(isSyncing = false)
                    notify(
                        event = "syncTimeout",
                        contents = "Sync roon time out" to null
                    )
                    this@CamV5HybridViewModel.refreshJob = null
                }
            } else {
                // Stopping cancels the pending watchdog, so no timeout event fires afterwards.
                this@CamV5HybridViewModel.refreshJob?.cancel()
                this@CamV5HybridViewModel.refreshJob = null
            }
        }
    }

    private fun setPlaytimeBoost(obj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            // A null obj throws at !!, and the catch reports it as "-1".
            val value = obj?.let { JsonUtils.fromJson(it.toString(), SwitchPlayTimeBoost::class.java) }!!
            selectedDevice.asyncSetDevInfoFeat(
                arrayOf(V5PlaytimeBoost(isOn = value.isOn ?: false)),
                selectedDevice.isBtBusy()
            )
            // The cached state is updated without waiting for the device, and the callback returns
            // that cached state.
            bassBoostState.playtimeBoostInfo.isOn = value.isOn
            callback("0", null, Tools.toJsonObject(bassBoostState.playtimeBoostInfo))
        } catch (e: Throwable) {
            callback("-1", "setBandBoxMicInfo failed $e", null)
        }
    }



    private suspend fun getBassBoostLightInfo( obj: JsonObject, callback: (String, String?, Any?) -> Unit) {
        if (!selectedDevice.isGattConnected()) {
            callback("-1", "getBassBoostLightInfo failed ", null)
            return
        }
        try {
            selectedDevice.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.BassBoostLight), selectedDevice.isBtBusy())
            val deferred = CompletableDeferred<IV5Payload>()
            val observer = DevInfoNotifyListener(selectedDevice, deferred)
            selectedDevice.addListener(observer)
            val r = runCatching {
                withTimeout(6 * 1000L) {
                    deferred.await()
                }
            }
            // no reply in time: drop the listener again
            if (r.exceptionOrNull() != null) {
                selectedDevice.registerListener(observer)
            }
            when (val bb = r.getOrNull() as V5BassBoostLight?) {
                null -> {

                }

                else -> {

                    val status: Boolean = bb.status == V5BassBoost.Status.ON
                    DebugLog.debug("CamV5HybridViewModel", "getBassBoostLightInfo status == $status , state == ${bb.status}")
                    callback("0", null, Tools.toJsonObject(BassBoostLight(status)))
                }
            }

        } catch (e: Throwable) {
            callback("-1", "getBassBoostLightInfo failed $e", null)
        }
    }



    private fun observeFirmwareVersionChanged(): Job {
        return viewModelScope.launch {
            // A value passes only after 300 ms with no newer emission, and only if it differs from
            // the last value that passed.
            stateFlow
                .debounce(300L.milliseconds)
                .distinctUntilChanged()
                .collect {
                }
        }
    }
}
