package com.quavorio.webview.models.luxury

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.getOtaGroupSupport
import com.quavorio.connect.isDeviceReady
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceName
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableEqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JaldeTraMicStatus
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundPlayerParams
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.callbackError
import com.quavorio.webview.models.callbackSuccess
import jsonutils.toJsonString
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class LuxuryV5HybridViewModel :
    DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, LuxuryV5DeviceInfo>() {

    private var device: LuxuryV5DeviceInfo? = null
    private lateinit var deviceId: String
    private var deviceTaskJob: Job? = null
    private var connectionStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private lateinit var lampSettings: HybridJsState
    private lateinit var activityRef: WeakReference<DeviceControlHybridActivity>
    private lateinit var stateFlow: MutableSharedFlow<DeviceEvent>
    private lateinit var bridge2: DiscoverListener
    private lateinit var firmwareVersionFlow: MutableSharedFlow<V5FirmwareVersion>
    private lateinit var colorLazy: Lazy<List<V5PortableEqInfo>>

    companion object

    private data class SetBedsideLampTemperature(
        val temperature: Int,
        val hexColor: String?,
    )

    /**
     * Nulling the field after cancelling means a later check sees no running job.
     */
    private fun cancelJob() {
        deviceTaskJob?.cancel()
        deviceTaskJob = null
    }

    /**
     * The list is built on first access and reused afterwards.
     */
    private fun getPortableEqInfoList(): List<V5PortableEqInfo> = colorLazy.value

    private suspend fun getOtaStatus(callback: (String, String?, Any?) -> Unit) {
        DebugLog.debug("LuxuryV5HybridViewModel", "getOtaStatus() >>> fetch start")
        // wait longer before fetching when the device is bonded
        if (currentDevice().isBtBonded()) {
            delay(1500)
        } else delay(500)
        val checkRet = fetchLastFirmware()
        DebugLog.debug("LuxuryV5HybridViewModel", "getOtaStatus() >>> fetch end, checkRet: $checkRet")
        val capabilities = DeviceCapabilities(
            available = checkRet != null,
            supportGroupOTA = currentDevice().getOtaGroupSupport(),
        )
        callback("0", null, Tools.toJsonObject(capabilities))
        // Analytics are reported only after the page has its answer.
        reportPortableV5Analytics()
    }

    private fun startMoodSoundPlayer(
        params: MoodSoundPlayerParams,
        callback: (String, String?, Any?) -> Unit,
    ) {
        val moodSoundName = params.data?.moodSound
        // A null or empty name is rejected before the player is touched, so no state changes.
        if (moodSoundName.isNullOrEmpty()) {
            DebugLog2.warn("LuxuryV5HybridViewModel") { missingMoodSoundNameMessage() }
            callbackError(callback)
            return
        }

        // Uses the Bluetooth address, and falls back to the resolved MAC address when that is
        // null.
        val deviceAddress = currentDevice().getBtAddress()
            ?: currentDevice().resolveMacAddress()

        val started = MoodSoundPlayer.play(moodSoundName, deviceAddress)

        // The lamp state, player notification and cache change only after play() returns true. The
        // page is told of success last.
        if (started) {
            lampSettings.setMoodSoundState(true)
            HomeBTV5PlayerViewModel.onPlayerStarted()
            updateMoodSoundCache(moodSoundName, deviceAddress)
            callbackSuccess(callback)
        } else {
            DebugLog2.warn("LuxuryV5HybridViewModel") { failedToStartPlayerMessage(moodSoundName) }
            callbackError(callback)
        }
    }

    private fun onDeviceName(name: V5DeviceName) {
        // The device info is rebuilt from the current device on the main dispatcher.
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            notifyDeviceInfo(getFeatureState().buildDeviceInfo(currentDevice()))
        }
    }

    private fun onBassBoostLightChanged(bassBoostLight: V5BassBoostLight) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            bassBoostLightChanged(bassBoostLight)
        }
    }

    /**
     * Fails at once with "-1" when the device is not ready, so no request is sent. Otherwise it
     * requests the mic status and waits for the reply through a one-shot listener.
     */
    private suspend fun getMicConnectionInfo(body: JsonObject, callback: (String, String?, Any?) -> Unit) {
        if (!currentDevice().isDeviceReady()) {
            callback("-1", "getMicConnectionInfo failed", null)
            return
        }
        try {
            currentDevice().asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.MicConnectionStatus),
                currentDevice().isBtBusy()
            )
            val device = currentDevice()
            val deferred = CompletableDeferred<IV5Payload>()
            val listener = PortableMicStatusListener(device, deferred)
            // the listener is only removed here when waiting for the reply failed
            val micStatus = runCatching {
                device.addListener(listener)
                withTimeout(6000L) {
                    deferred.await()
                }
            }.onFailure {
                device.removeListener(listener)
            }.getOrNull() as V5PortableMicConnectionStatus?
            if (micStatus != null) {
                // Maps the boolean to the protocol's ON/OFF code, which is then sent to the page
                // as the status value.
                val status = JaldeTraMicStatus(status = (if (micStatus.enable) V5PortableMicConnectionStatus.Status.ON else V5PortableMicConnectionStatus.Status.OFF).value)
                callback("0", null, Tools.toJsonObject(status))
            }
        } catch (t: Throwable) {
            callback("-1", "getMicConnectionInfo failed $t", null)
        }
    }

    /**
     * Any failure while reading the current EQ, including a throw from getEqFromDevice, becomes a
     * "-1" callback with the error text.
     */
    private suspend fun getPortableEQ(body: JsonObject, callback: (String, String?, Any?) -> Unit) {
        try {
            val payload = getEqFromDevice(EQCategoryEnum.CURRENT_EQ)
            DebugLog.info("LuxuryV5HybridViewModel", "handleGetEQ() >>> passback: ${payload.toJsonString()}")
            callback("0", null, Tools.toJsonObject(payload))
        } catch (t: Throwable) {
            callback("-1", "getPortableEQ failed $t", null)
        }
    }

    private fun getPlayTimeBoostInfo(body: JsonObject, callback: (String, String?, Any?) -> Unit) {
        // The callback runs only when the request itself throws. On success nothing is sent back
        // from here.
        runCatching {
            currentDevice().asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.PlaytimeBoost), currentDevice().isBtBusy())
        }.getOrElse { t ->
            callback("-1", "getPlayTimeBoostInfo failed $t", null)
        }
    }

    private fun showProductInfo(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        ProductInfoActivity.launch(activity, currentDevice())
        callback("0", null, null)
    }

    private fun openProductSettings(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        BaseProductSettingsActivity.launch(activity, currentDevice(), 233)
        callback("0", null, null)
    }

    private fun missingMoodSoundNameMessage(): String {
        return "startMoodSoundPlayer() >>> missing moodSound name"
    }

    private fun failedToStartPlayerMessage(moodSoundName: String): String {
        return "startMoodSoundPlayer() >>> failed to start player: $moodSoundName"
    }
}
