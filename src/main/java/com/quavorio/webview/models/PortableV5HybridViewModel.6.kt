package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.product.list.counterfeit.V5CounterfeitCoordinator
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceName
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableEqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5PowerStatus
import com.quavorio.webview.BassBoost
import ble.bytes.JsonUtils
import kotlinx.coroutines.launch
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers

/**
 * Replies to the page through callbacks that take a code ("0" success, "-1" failure), an error
 * text and a payload.
 */
class PortableV5HybridViewModel : DCHybridViewModelDelegate<Any, Any, AbstractBTDevice,
        GeneralRole, GeneralRole, AbstractBTDevice, PortableV5Device>() {

    companion object {
        private const val TAG = "PortableV5HybridViewModel"
    }

    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    private var active = false
    private var currentEqInfo: V5EqInfo? = null

    private val counterfeitCoordinator: V5CounterfeitCoordinator by lazy {
        V5CounterfeitCoordinator()
    }

    private var eqInfoList: List<V5EqInfo>? = null
        get() {
            // Built on first read and then cached. A failure leaves the field null, so the next
            // read tries again. Reading this also sets currentEqInfo to the cloud's custom preset.
            if (field == null) {
                field = try {
                    val isBigEndian =
                        ProductConfigHelper.supportsEqBigEndian(getSelectedDevice().getDeviceId())

                    getEqInfoList(getSelectedDevice().getDeviceId()!!)?.map {
                        V5EqInfo.fromCloudPreset(it, isBigEndian)
                    }?.onEach {
                        // the cloud's custom preset is kept as the current custom EQ
                        if (it.category == EQCategoryEnum.CUSTOM_EQ) {
                            currentEqInfo = it
                        }
                    }?.toList()
                } catch (_: Exception) {
                    // Any failure, including a null device id hitting the !! above, yields null
                    // rather than an exception.
                    null
                }
            }

            return field
        }

    /**
     * Unlike eqInfoList, a null preset list becomes an empty list here, and that empty list is
     * cached, so it is never fetched again. Presets that fromCloudPreset maps to null are dropped.
     */
    private var portableEqInfoList: List<V5PortableEqInfo>? = null
        get() {
            if (field == null) {
                field = try {
                    getEqInfoList(getSelectedDevice().getDeviceId()!!).also {
                        DebugLog.debug(
                            TAG,
                            "EQ device pid == ${getSelectedDevice().getDeviceId()} == ${Gson().toJson(it)}"
                        )
                    }?.mapNotNull {
                        V5PortableEqInfo.fromCloudPreset(it)
                    }.orEmpty().toList()
                } catch (_: Exception) {
                    null
                }
            }

            return field
        }

    /**
     * Only sends the query. The callback is called just when the query throws, so success never
     * reaches it here.
     */
    private fun getPlayTimeBoostInfo(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        runCatching {
            getSelectedDevice().queryDevInfo(
                arrayOf(V5DevInfoFeatID.PlaytimeBoost),
                getSelectedDevice().isBtBusy()
            )
        }.exceptionOrNull()?.let {
            callback("-1", "getPlayTimeBoostInfo failed $it", null)
        }
    }

    /**
     * Each device-info handler patches the shared device info and pushes the whole object. Doing
     * both on the main dispatcher keeps every patch-and-push on one thread.
     */
    private fun onAudioMuteStatusChanged(muteStatus: V5AudioMuteStatus) {
        viewModelScope.launch(AppDispatchers.main()) {
            deviceInfoState.getDeviceInfo().setAudioMuteStatus(muteStatus)
            updateDeviceInfo(deviceInfoState.getDeviceInfo())
        }
    }

    private fun sendMoodSoundCommandToDevice(mode: V5MoodSound.Mode, isOn: Boolean) {
        val status = if (isOn) V5MoodSound.Status.ON else V5MoodSound.Status.OFF
        getSelectedDevice().writeDevInfo(arrayOf<IV5Write>(V5MoodSound(status, mode)), getSelectedDevice().isBtBusy())
        DebugLog.debug(TAG, "sendMoodSoundCommandToDevice() >>> sent V5MoodSound $status with mode: $mode")
    }

    /**
     * Replies "0" with the current EQ as JSON, or "-1" if fetching or converting it throws. An
     * exception from the callback itself is caught too, so the callback may then run again with
     * "-1".
     */
    private suspend fun getPortableEQ(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        runCatching {
            val eq = getEqByCategory(EQCategoryEnum.CURRENT_EQ)
            DebugLog.info(TAG, "handleGetEQ() >>> passback: ${JsonUtils.toJson(eq)}")
            callback("0", null, Tools.toJsonObject(eq))
        }.exceptionOrNull()?.let {
            callback("-1", "getPortableEQ failed $it", null)
        }
    }

    private fun onAudioOperationChanged(audioOperation: V5AudioOperation) {
        viewModelScope.launch(AppDispatchers.main()) {
            deviceInfoState.getDeviceInfo().setAudioOperation(audioOperation)
            updateDeviceInfo(deviceInfoState.getDeviceInfo())
        }
    }

    private fun sendPowerStatusToJS(isOn: Boolean) {
        viewModelScope.launch(AppDispatchers.main()) {
            deviceInfoState.getDeviceInfo().setPowerOn(isOn)
            updateDeviceInfo(deviceInfoState.getDeviceInfo())
        }
    }

    private fun onAudioVolumeChanged(audioVolume: V5AudioVolume) {
        viewModelScope.launch(AppDispatchers.main()) {
            deviceInfoState.getDeviceInfo().setAudioVolume(audioVolume)
            updateDeviceInfo(deviceInfoState.getDeviceInfo())
        }
    }

    private fun sendRemotePowerEnableStateToJS(enabled: Boolean) {
        viewModelScope.launch(AppDispatchers.main()) {
            deviceInfoState.getDeviceInfo().setRemotePowerEnabled(enabled)
            updateDeviceInfo(deviceInfoState.getDeviceInfo())
        }
    }

    /**
     * Reports exactly once: "0" with {"isOn": ...}, or "-1" for no response or any throwable. That
     * includes the cancellation of viewModelScope, which runCatching also catches.
     */
    private fun getPowerStatus(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            runCatching {
                getSelectedDevice().queryDevInfo(
                    arrayOf(V5DevInfoFeatID.PowerStatus),
                    getSelectedDevice().isBtBusy()
                )
                // waits up to the default timeout for the device to report its power status
                val status = getSelectedDevice().awaitDevInfo<V5PowerStatus>()
                if (status != null) {
                    val jsonObject = JsonObject().apply {
                        addProperty("isOn", status.isOn)
                    }
                    callback("0", null, jsonObject)
                } else {
                    callback("-1", "getPowerStatus: no response", null)
                }
            }.exceptionOrNull()?.let {
                callback("-1", "getPowerStatus failed $it", null)
            }
        }
    }

    private fun onBassBoostChanged(bassBoost: V5BassBoost) {
        viewModelScope.launch(AppDispatchers.main()) {
            deviceInfoState.getDeviceInfo().setBassBoost(bassBoost)
            updateDeviceInfo(deviceInfoState.getDeviceInfo())
        }
    }

    private fun sendRemotePowerStateToJS(isOn: Boolean, source: String) {
        viewModelScope.launch(AppDispatchers.main()) {
            deviceInfoState.getDeviceInfo().setRemotePowerState(isOn, source)
            updateDeviceInfo(deviceInfoState.getDeviceInfo())
        }
    }

    private fun onBassBoostLightChanged(bassBoostLight: V5BassBoostLight) {
        viewModelScope.launch(AppDispatchers.main()) {
            deviceInfoState.getDeviceInfo().setBassBoostLight(bassBoostLight)
            updateDeviceInfo(deviceInfoState.getDeviceInfo())
        }
    }

    /**
     * A null data object gives status OFF and, because a null level is not 0, BASS_2_BOOST_PLUS.
     * For example, {"isOn":true,"level":0} writes ON with BASS_1_BOOST.
     */
    private fun setBassBoostInfo(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        runCatching {
            val bassBoost = data?.let { JsonUtils.fromJson(it.toString(), BassBoost::class.java) }
            val status = if (bassBoost?.isOn == true) V5BassBoost.Status.ON else V5BassBoost.Status.OFF
            // level 0 selects the plain boost, anything else the stronger one
            val value = if (bassBoost?.level == 0) {
                V5BassBoost.BassValue.BASS_1_BOOST
            } else {
                V5BassBoost.BassValue.BASS_2_BOOST_PLUS
            }
            getSelectedDevice().writeDevInfo(arrayOf<IV5Write>(V5BassBoost(status, value)), getSelectedDevice().isBtBusy())
            // The reply echoes the parsed request, not a value read back from the device. With
            // null data it reports "0" with a null payload.
            callback("0", null, bassBoost?.let { Tools.toJsonObject(it) })
        }.exceptionOrNull()?.let {
            callback("-1", "setBassBoostInfo failed $it", null)
        }
    }

    private fun onDeviceName(name: V5DeviceName) {
        viewModelScope.launch(AppDispatchers.main()) {
            deviceInfoState.getDeviceInfo().setDeviceName(name.name)
            updateDeviceInfo(deviceInfoState.getDeviceInfo())
        }
    }
}
