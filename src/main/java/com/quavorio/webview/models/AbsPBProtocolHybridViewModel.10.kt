package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.ToastUtils2
import com.quavorio.command.calvolin.gatt.Gen2SetFeedbackToneCommand
import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.asyncCmd
import com.quavorio.connect.isNonEmptyString
import com.quavorio.connect.isCalvoLinDevice
import com.quavorio.connect.syncGetLightInfoWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.LeAudioStatus
import com.quavorio.discover.info.LockTopPanelStatus
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import com.quavorio.product.list.PBBottomConfirmDialog
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.MusicPlaybackInfo
import com.quavorio.webview.ProductSettings
import device.control.CalvoLinCommands
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import i18n.I18nStrings
import ble.bytes.JsonUtils
import app.ids.ResourceIds3
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Party Box 协议 ViewModel 公共实现
 */
abstract class AbsPBProtocolHybridViewModel : DCHybridViewModelDelegate<
        CalvoLinCommands,
        Any,
        V4BTDevice,
        GeneralRole,
        GeneralRole,
        V4BTDevice,
        CalvoLinDevice
>() {

    /**
     * 连接状态变化监听器
     */
    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    // The callback can fire several times in one call: once for the USB mode, once per changed mic
    // level, and always once more at the end with "0" and an empty string.
    internal fun handleSetProductSettings2(data: JsonObject?, callback: (String?, String?, Any?) -> Unit) {
        val toSet = selectedDevice ?: run {
            DebugLog2.warn(tag = "AbsPBHybridViewModel") { "handleSetProductSettings() >>> missing device" }
            return callback("-1", null, null)
        }
        val b = JsonUtils.fromJson(
            data?.toString(),
            ProductSettings::class.java
        )
        DebugLog2.info(tag = "AbsPBHybridViewModel") { "handleSetProductSettings() >>> $b" }
        b.feedbackToneStatus?.let {
            if (Tools.isEmptyId(toSet.deviceId) || Tools.is2062(toSet.deviceId) || Tools.isEmptyTitle(toSet.deviceId) || Tools.is2063(toSet.deviceId)) {
                asyncCmd(toSet, Gen2SetFeedbackToneCommand(it), toSet.getDeviceKind())
            } else {
                toSet.setLeAudioEnabled(toSet.getDeviceKind(), it)
            }
        }
        b.leAudioStatus?.let {
            toSet.setLeAudioStatus(toSet.getDeviceKind(), if (it) LeAudioStatus.ON else LeAudioStatus.OFF)

        }
        b.topPanelLockStatus?.let {
            toSet.setTopPanelLock(toSet.getDeviceKind(), if (it) LockTopPanelStatus.ON else LockTopPanelStatus.OFF)
        }
        b.usbWorkingMode?.let {
            it.mode?.toInt()?.let { tmp ->
                toSet.setGainLevel(toSet.getDeviceKind(), tmp)
                DebugLog2.info(tag = "AbsPBHybridViewModel") { "handleSetProductSettings >>> setUSBWorkingMode() >>> set[$tmp]" }
                callback("0", null, null)
            }
        }
        b.micSensitivity?.let {
            it.mic1Level?.toInt()?.let { tmp ->
                if (tmp != toSet.mic1Level) {
                    // Mic 1 and mic 2 share one setter and differ only by the byte passed, 96
                    // versus 97.
                    toSet.setMicLevelByte(toSet.getDeviceKind(), 96.toByte(), tmp)
                    callback("0", null, null)
                }
            }
            it.mic2Level?.toInt()?.let { tmp ->
                if (tmp != toSet.mic2Level) {
                    toSet.setMicLevelByte(toSet.getDeviceKind(), 97.toByte(), tmp)
                    callback("0", null, null)
                }
            }
            it.easyMicLevel?.toInt()?.let { tmp ->
                if (tmp != toSet.generalMicInfo?.micSensitivity) {
                    toSet.setMicLevel(toSet.getDeviceKind(), tmp)
                    callback("0", null, null)
                }
            }
        }
        return callback("0", "", null)
    }

    // Read by the error logs below; if one of those messages is built before this is assigned, it
    // throws UninitializedPropertyAccessException.
    private lateinit var uuid: String
    // Resolved again on every read, so two reads can return different devices; methods copy it
    // once into a local.
    private val selectedDevice: CalvoLinDevice?
        get() = getSelectedTarget()

    /**
     * 通知 Mic 效果信息
     */
    private fun notifyMicEffectInfo3() {
        // Taken once so the null check and the launched coroutine use the same device.
        val selectedDevice = selectedDevice

        selectedDevice?.run {
            viewModelScope.launch {
                notifyMicEffectInfo2(this@run, generalMicInfo, wirelessMicInfo, karaokeMicEqInfo)
            }
        } ?: DebugLog2.warn(tag = "AbsPBHybridViewModel") { "notifyMicEffectInfo() >>> device is null" }
    }

    /**
     * 电源关闭
     */
    private suspend fun syncPowerOff2(toSet: CalvoLinDevice, context: CommonHybridActivity) {
        DebugLog2.info(tag = "AbsPBHybridViewModel") { "syncPowerOff() >>> try to power off" }
        val rst = withContext(AppDispatchers.workerDispatcher) { powerOffOnDevice(toSet) }
        DebugLog2.info(tag = "AbsPBHybridViewModel") { "syncPowerOff() >>> power off rst[$rst]" }
        // After withContext returns, this resumes on the caller's dispatcher, where finish and the
        // toast run.
        if (rst) context.finish() else ToastUtils2.showError(context, ResourceIds3.str_power_off_failed)
    }

    companion object

    // 记录是否在发送待机命令
    private var isSendingStandby: Boolean = false

    // 识别设备是否开启
    private var isIdentifying: Boolean = false

    var resultCallback: ((String?, String?, Any?) -> Unit)? = null

    private var confirmDialog: PBBottomConfirmDialog? = null
    // Held weakly so the view model does not keep the activity alive.
    private var context: WeakReference<DeviceControlHybridActivity>? = null

    /**
     * 同步发送电源待机命令
     */
    private suspend fun syncStandby2(toSet: CalvoLinDevice, context: CommonHybridActivity) {
        DebugLog2.info(tag = "AbsPBHybridViewModel") { "syncStandby() >>> try to standby" }
        // Marks the window while the standby command runs on the worker dispatcher.
        isSendingStandby = true
        val rst = withContext(AppDispatchers.workerDispatcher) { standbyOnDevice(toSet, context) }
        DebugLog2.info(tag = "AbsPBHybridViewModel") { "syncStandby() >>> standby rst[$rst]" }
        isSendingStandby = false
        if (rst) {
            // Only a successful standby refreshes the update and OTA state.
            notifyUpdateMyApp()
            notifyGetOtaStatus()
        } else {
            ToastUtils2.showError(context, ResourceIds3.str_power_standby_failed)
        }
    }

    /**
     * 识别设备
     */
    internal fun setIdentify(flag: Boolean) {
        val toSet = selectedDevice ?: return
        // Updated before any command, even when the role matches neither branch below and nothing
        // is sent.
        isIdentifying = flag
        val kind = toSet.getDeviceKind()
        if (!flag) {
            // Turning identify off resets both slots to NORMAL whatever the role.
            toSet.identifyDevice2(kind, EnumIdentifyDevice.NORMAL, EnumIdentifyDevice.NORMAL)
            return
        }

        when (toSet.role) {
            // A primary uses the first slot and a secondary the second; the other slot is passed
            // null.
            GeneralRole.PRIMARY -> toSet.identifyDevice2(kind, EnumIdentifyDevice.REPEAT, null)
            GeneralRole.SECONDARY -> toSet.identifyDevice2(kind, null, EnumIdentifyDevice.REPEAT)
            else -> {}
        }
    }

    private fun beforeNotifyPlayInfo2(from: String, musicPlaybackInfo: MusicPlaybackInfo) {
        DebugLog2.debug(tag = "AbsPBHybridViewModel") { "beforeNotifyPlayInfo() >>> from: $from" }
        notifyPlayInfo2(musicPlaybackInfo)
        // Play info is always forwarded; the device state refresh runs only for the "inputSource"
        // origin with a non-empty device id.
        if (from == "inputSource") {
            val device = getSelectedTarget()
            if (device?.deviceId.isNonEmptyString()) {
                DebugLog2.debug(tag = "AbsPBHybridViewModel") { "beforeNotifyPlayInfo() >>> notifyStudioLightInfo:" }
                refreshDeviceState()
            }
        }
    }

    /**
     * 获取灯光的相关信息，若设备尚无灯光信息则先拉取
     */
    internal suspend fun handleGetLightInfo2(callback: (String?, String?, Any?) -> Unit) {
        val toSet = selectedDevice ?: run {
            DebugLog2.error(tag = "AbsPBHybridViewModel") { "handleGetLightInfo() >>> cant find device instance by uuid[$uuid]" }
            return callback("-1", null, null)
        }

        if (toSet.lightInfo == null) {
            DebugLog2.warn(tag = "AbsPBHybridViewModel") { "handleGetLightInfo() >>> lightInfo is null, try to fetch" }
            // Suspends until the light info is fetched or the timeout passes; either way the
            // mapping below runs.
            syncGetLightInfoWithTimeout(toSet, "AbsPBHybridViewModel", toSet.getDeviceKind())
        }

        // Only this path chooses between the V4 and legacy mappings; notifyCalvoLinBtLightInfo3
        // always uses V4.
        val lightInfo = if (toSet.isCalvoLinDevice()) {
            BeanMap.instance.toJsLightInfoV4(toSet)
        } else {
            BeanMap.instance.toJsLightInfo(toSet)
        }

        if (lightInfo != null) {
            val res = JsonUtils.toJson(lightInfo)
            DebugLog2.info(tag = "AbsPBHybridViewModel") { "handleGetLightInfo() >>> lightInfo is $res" }
            // Serialised and parsed back so the bridge receives an org.json JSONObject.
            return callback("0", null, JSONObject(res))
        } else {
            DebugLog2.warn(tag = "AbsPBHybridViewModel") { "handleGetLightInfo() >>> get full light info failed" }
        }
        // Reached only when the mapping returned null.
        return callback("-1", null, null)
    }

    internal fun handleProductSetting2(context: DeviceControlHybridActivity, callback: (String?, String?, Any?) -> Unit) {
        val toSet = getSelectedTarget() ?: run {
            DebugLog2.error(tag = "AbsPBHybridViewModel") { "handleProductSetting() >>> cant find device instance by uuid[${this.uuid}]" }
            return callback("-1", null, null)
        }
        DebugLog2.debug(tag = "AbsPBHybridViewModel") { "handleProductSetting() >>> " }

        // "0" only if the settings screen was launched, "-1" otherwise.
        if (BaseProductSettingsActivity.launchForDevice(context, toSet, 0)) {
            return callback("0", null, null)
        }
        callback("-1", null, null)
    }

    private fun notifyCalvoLinBtLightInfo3() {
        val toSet = getSelectedTarget() ?: run {
            DebugLog2.error(tag = "AbsPBHybridViewModel") { "notifyCalvoLinBtLightInfo() >>> cant find device instance by uuid[${this.uuid}]" }
            return
        }
        val lightInfo = BeanMap.instance.toJsLightInfoV4(toSet) ?: run {
            DebugLog2.error(tag = "AbsPBHybridViewModel") { "notifyCalvoLinBtLightInfo() >>> lightInfo not found" }
            return
        }
        DebugLog2.debug(tag = "AbsPBHybridViewModel") { "notifyCalvoLinBtLightInfo() >>> lightInfo:$lightInfo" }
        notifyCalvoLinBtLightInfo2(lightInfo)
    }

    /**
     * 跳转产品支持页面
     */
    internal fun handleEnterProductSupport2(activity: CommonHybridActivity, callback: (String?, String?, Any?) -> Unit, pidFromJS: String?) {
        DebugLog2.debug(tag = "AbsPBHybridViewModel") { "handleEnterProductSupport()" }
        // The callback runs only when the pid has a model config with a support URL; otherwise it
        // is never invoked.
        if (pidFromJS != null) {
            ProductConfigHelper.getModelConfig(pidFromJS)?.let { config ->
                config.url?.urlSupport?.let { urlSupport ->
                    DebugLog2.debug(tag = "AbsPBHybridViewModel") { "handleEnterProductSupport() >>> pid:$pidFromJS, urlSupport:$urlSupport" }
                    openQuickStartGuide(activity, urlSupport, I18nStrings.getDisplayString("harmanbar_jbl_Product_Support"))
                    return callback("0", null, null)
                }
            }
        }
    }
}
