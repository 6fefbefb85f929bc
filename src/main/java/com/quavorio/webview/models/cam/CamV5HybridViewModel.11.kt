package com.quavorio.webview.models.cam

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.otaCapability
import com.quavorio.connect.supportsMicConnection
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.HarmanLog
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableEqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.JaldeTraMicStatus
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.CastLedSettings
import app.thread.AppDispatchers
import java.lang.ref.WeakReference
import ble.bytes.JsonUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util3.VersionUtils

/**
 * Hybrid-page delegate for CamV5 devices. The activity is held weakly so this view model never
 * keeps a finished activity alive.
 */
class CamV5HybridViewModel(
    private val activityRef: WeakReference<DeviceControlHybridActivity>
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, CamV5DeviceInfo>() {

    companion object {
        private const val TAG = "CamV5HybridViewModel"
    }
    /**
     * At most one job is tracked here; cancelJob cancels it and clears the field.
     */
    private var pendingJob: Job? = null

    private val jsState: HomeBtV5JsState = HomeBtV5JsState()


    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null


    private val firmwareVersionFlow = MutableSharedFlow<V5FirmwareVersion>()

    /**
     * Both lazy lists initialise to emptyList, so the getters below always return an empty list.
     */
    private val eqInfoListDelegate = lazy {
        emptyList<V5EqInfo>()
    }
    private val portableEqInfoListDelegate = lazy {
        emptyList<V5PortableEqInfo>()
    }
    private var cachedDevice: CamV5DeviceInfo? = null


    private data class BedsideLampTemperature(var temperature: Int, var hexColor: String?) {
        override fun toString(): String {
            return "SetBedsideLampTemperature(temperature=$temperature, hexColor=$hexColor)" // 自定义输出格式
        }
    }

    /**
     * Replies "-1" straight away when mic connection is not supported. Otherwise it queries the
     * device first, then waits for the answer.
     */
    private suspend fun getMicConnectionInfo(payload: JsonObject?, callback: PassCallBackFun) {
        if (!b().supportsMicConnection()) {
            callback.invoke(
                "-1",
                "getMicConnectionInfo failed",
                null
            )
        } else {
            try {
                b().queryDevInfo(arrayOf(V5DevInfoFeatID.MicConnectionStatus), b().defaultProtocol())
                // Waits up to 6 s for the device to report; null on timeout
                val status = b().awaitDevInfo<V5PortableMicConnectionStatus>(6000)?.enable
                // On timeout, status is null and this branch sends no reply.
                if (status != null) {
                    callback.invoke(
                        "0",
                        null,
                        Tools.toJson(
                            JaldeTraMicStatus(
                                if (status)
                                    V5PortableMicConnectionStatus.Status.ON.value
                                else
                                    V5PortableMicConnectionStatus.Status.OFF.value
                            )
                        )
                    )
                }
            } catch (e: Throwable) {
                callback.invoke("-1", "getMicConnectionInfo failed $e", null)
            }
        }
    }

    private fun openProductInfo(activity: CommonHybridActivity, callback: PassCallBackFun) {
        ProductInfoActivity.launch(activity, b())
        // Success is reported as soon as the screen is launched, not when it closes.
        callback.invoke("0", null, null)
    }

    private fun openProductSettings(activity: CommonHybridActivity, callback: PassCallBackFun) {
        BaseProductSettingsActivity.launch(activity, b(), 233)
        callback.invoke("0", null, null)
    }

    /**
     * Clearing the field after cancelling means a second call does nothing.
     */
    private fun cancelJob() {
        pendingJob?.cancel()
        pendingJob = null
    }

    /**
     * Stops local mood sound, updates the JS-side flag, then stops player playback. Success is
     * always replied, with no check on any of the three steps.
     */
    private fun stopMoodSound(callback: PassCallBackFun) {
        MoodSoundPlayer.stop()
        jsState.setMoodSoundPlaying(false)
        HomeBTV5PlayerViewModel.stopPlayback()
        CastLedSettings.replySuccess(callback)
    }

    /**
     * Only failure is replied through callback; a successful query sends nothing here.
     */
    private fun getPlayTimeBoostInfo(payload: JsonObject?, callback: PassCallBackFun) {
        try {
            b().queryDevInfo(arrayOf(V5DevInfoFeatID.PlaytimeBoost), b().defaultProtocol())
        } catch (e: Throwable) {
            callback.invoke(
                "-1",
                "getPlayTimeBoostInfo failed $e",
                null
            )
        }
    }

    private fun onFirmwareVersion(fwVersion: V5FirmwareVersion) {
        HarmanLog.debug(TAG) { "onFirmwareVersion firmwareVersionFlow tryEmit" }
        // tryEmit does not suspend, so this can be called from a plain, non-coroutine listener.
        firmwareVersionFlow.tryEmit(fwVersion)
    }

    /**
     * Returns the firmware version to upgraded to.
     * 如果支持组OTA功能，两个版本都不为空时返回版本号较低的那个
     * @param mainFwVersion  可能是null
     * @param secondaryFwVersion   可能是null
     */
    private fun targetFw(isSupportGroupOTA: Boolean, mainFwVersion: String?, secondaryFwVersion: String?): String? {
        HarmanLog.debug(TAG) { "targetFw() >>> isSupportGroupOTA: $isSupportGroupOTA, mainFwVersion: $mainFwVersion, secondaryFwVersion: $secondaryFwVersion" }
        // With group OTA, a blank version gives way to the other one. For example, main blank and
        // secondary "2.0.1" returns "2.0.1". When compareVersions ranks main above secondary,
        // secondary is returned.
        if (isSupportGroupOTA) {
            if (mainFwVersion.isNullOrBlank() && secondaryFwVersion.isNullOrBlank()) {
                return null
            } else if (mainFwVersion.isNullOrBlank()) {
                return secondaryFwVersion
            } else if (!secondaryFwVersion.isNullOrBlank() && VersionUtils.compareVersions(mainFwVersion, secondaryFwVersion) > 0) {
                return secondaryFwVersion
            }
        }
        // Without group OTA, main is returned as-is, even when it is null or blank.
        return mainFwVersion
    }


    private suspend fun getPortableEQ(payload: JsonObject?, callback: PassCallBackFun) {
        try {
            val eq = getEq(EQCategoryEnum.CURRENT_EQ)
            DebugLog.d(TAG, "handleGetEQ() >>> passback: ${JsonUtils.toJson(eq)}")
            callback.invoke("0", null, Tools.toJson(eq))
        } catch (e: Throwable) {
            callback.invoke(
                "-1",
                "getPortableEQ failed $e",
                null
            )
        }

    }

    private fun onLeftDeviceBatteryStatus(battery: V5LeftDeviceBatteryStatus) {
        // Runs on the background dispatcher in viewModelScope, so the work is cancelled when the
        // view model is cleared.
        viewModelScope.launch(AppDispatchers.background()) {
            onLeftDeviceBatteryStatusLoad(battery)
        }
    }


    private fun getEqInfoList(): List<V5EqInfo> = eqInfoListDelegate.value

    private fun getPortableEqInfoList(): List<V5PortableEqInfo> = portableEqInfoListDelegate.value


    private suspend fun getOtaStatus(callback: PassCallBackFun) {
        DebugLog.print(TAG, "getOtaStatus() >>> fetch start")
        // Waits 1500 ms while an OTA is in progress, otherwise 500 ms, before checking for a
        // firmware update.
        if (b().isInOtaProgress()) {
            delay(1500)
        } else {
            delay(500)
        }
        val firmware = checkFirmwareUpdate()
        DebugLog.print(TAG, "getOtaStatus() >>> fetch end, checkRet: $firmware")
        // hasNewFirmware is true only when checkFirmwareUpdate returned a non-null value.
        callback.invoke(
            "0",
            null,
            Tools.toJson(
                DeviceCapabilities(
                    hasNewFirmware = firmware != null,
                    otaCapability = b().otaCapability()
                )
            )
        )

        // Called only after the status has been passed back.
        onOtaStatusFetched()
    }
}
