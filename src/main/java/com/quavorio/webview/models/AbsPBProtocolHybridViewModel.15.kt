package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.google.gson.JsonObject
import com.quavorio.buildBravonixInfo
import com.quavorio.getDeviceKind
import com.quavorio.command.one.bean.ProductUsage
import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.setLightInfoLogMessage
import com.quavorio.control.StereoSwitchChannelDialog
import com.quavorio.discover.DeviceManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.DeviceListener
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.CalvoLinPlayerViewModel
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.ota.calvolin.CalvoLinOtaActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.list.PBBottomConfirmDialog
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.HybridState
import com.quavorio.webview.ProductSettings
import com.galsaza.app.debug.DebugPreferences
import com.galsaza.utils.SeekBarDebouncer
import com.galsaza.view.pagesmsccontent.Toaster
import app.ids.ResourceIds3
import ble.bytes.JsonUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.json.JSONObject
import device.control.CalvoLinCommands

/**
 * 基类：提供 WebView 与 CalvoLin 协议的事件转发与统一的生命周期监听
 */
abstract class AbsPBProtocolHybridViewModel: DCHybridViewModelDelegate<CalvoLinCommands, Any?, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {
    private var stereoSwitchDialog: StereoSwitchChannelDialog? = null
    // 为 true 时，销毁时将设备的识别状态恢复为 NORMAL
    private var isIdentifying: Boolean = false
    private var remoteUpdateModel: RemoteUpdateModel? = null
    private var backupRemoteUpdateModel: RemoteUpdateModel? = null
    private var hybridState: HybridState? = null
    private var _gattListener: (EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit
    private var _brEdrListener: (EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit
    internal var eventCallback: ((code: String, msg: String?, data: Any?) -> Unit)? = null
    private var confirmDialog: PBBottomConfirmDialog? = null
    private var currentDevice: CalvoLinDevice? = null
    private val activityRef: WeakReference<DeviceControlHybridActivity>
    private val uuid: String
    internal val activityResultLauncher: ActivityResultLauncher<Intent>
    private val deviceManager: DeviceManager
    private val seekBarDebouncer: SeekBarDebouncer
    private val deviceListener: DeviceListener
    override val tag: String

    override fun getHybridState(): HybridState? {
        return hybridState
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Without a device the activity closes and no observers or lifecycle bindings are set up.
        if (selectedDevice == null) {
            DebugLog2.error(TAG) { "${onCreateMissingDeviceMessage(this)}" }
            activityRef.get()?.finish()
            return
        }
        observeDeviceState(owner, viewModelScope)
        attachLifecycle(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        stereoSwitchDialog?.dismiss()
        confirmDialog?.dismiss()
        // The identify state is reset to NORMAL only when this page set it, so a device left
        // identifying elsewhere is not touched.
        if (isIdentifying) {
            selectedDevice?.let { it.identifyDevice2(it.getDeviceKind(), EnumIdentifyDevice.NORMAL, EnumIdentifyDevice.NORMAL) }
        }
        // Clears any drag tracking left over when the page goes away.
        seekBarDebouncer.resetTrackingState2()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        cleanupOnPause()
    }

    /**
     * Empty hook called on every pause; subclasses override it to release pause-time state.
     */
    open fun cleanupOnPause() {}

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        DebugLog2.debug(TAG) { "${onResumeUuidMessage(this)}" }
        val device = selectedDevice
        // With no active device the page cannot work, so the activity is closed.
        if (device == null) {
            DebugLog2.error(TAG) { "${onResumeDeviceNotFoundMessage(this)}" }
            activityRef.get()?.finish()
            return
        }
        // launch returns at once, so refreshDevice below runs without waiting for resumeSync to
        // finish.
        viewModelScope.launch {
            resumeSync(device)
        }
        refreshDevice()
    }

    /**
     * 监听返回的动作
     */
    override fun handleStartForResult(result: ActivityResult) {
        super.handleStartForResult(result)
        DebugLog2.debug(TAG) { "${startForResultMessage(result)}" }
        // This runs before the activity and device checks, so subclasses see every result even
        // when the steps below are skipped.
        onActivityResult(result)
        val activity = activityRef.get()
        if (null == activity) {
            DebugLog2.error(TAG) { "${startForResultMissingContextMessage()}" }
            return
        }
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { "${startForResultDeviceMissingMessage(this)}" }
            return
        }
        // After returning from another page, player binding and device state (pairing, radio,
        // light, OTA, home info) are requested again.
        getCalvoLinPlayerViewModel()?.attachDevice(device, activity)
        bindPlayInfoRelatedData(activity)
        device.requestPairing(device.getDeviceKind())
        device.requestRadioSetting(device.getDeviceKind())
        device.requestLightInfo(device.getDeviceKind())
        notifyGetOtaStatus()
        requestHomeBtInfo(device)
        // -1 is Activity.RESULT_OK. The page status is pushed as active only when the OTA page
        // reports success.
        if (-1 == result.resultCode && ProductInfoActivity.isOtaSuccessResult(result)) {
            DebugLog2.info(TAG) { "${otaSuccessMessage()}" }
            notifyActivePageStatus(true)
        }
        DebugLog2.debug(TAG) { "${startForResultDoneMessage(this)}" }
    }

    /**
     * 进入OTA页
     */
    protected fun startOtaUpdate(
        activity: DeviceControlHybridActivity,
        callback: (code: String, msg: String?, data: Any?) -> Unit
    ) {
        // This can be null when there is no extended device; true == below treats null as no mic
        // OTA.
        val hasMicOTA = findExtendedDevice()?.isAnyMicOtaAvailable()
        // The primary model is preferred, with the backup as fallback.
        val model = remoteUpdateModel ?: backupRemoteUpdateModel ?: run {
            DebugLog2.warn(TAG) { enterOtaMissingModelMsg() }
            return
        }
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { describeEnterOtaMissingDevice() }
            // Callback codes follow this pattern: "0" for success, "-1" for failure.
            callback.invoke("-1", null, null)
            return
        }
        DebugLog2.info(TAG) { describeEnterOtaModel(model) }
        CalvoLinOtaActivity.start(activity, activityResultLauncher, device, model, true == hasMicOTA)
        callback.invoke("0", null, null)
    }

    /**
     * 设备控制
     */
    open fun routeDeviceCommand(activity: CommonHybridActivity,  callback: (code: String, msg: String?, data: Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            callback.invoke("-1", null, null)
            return
        }
        // A discoverable device takes the power-on path; any other state gets the power-off
        // confirmation dialog.
        if (device.isBtDiscoverable() == true) {
            DebugLog2.info(TAG) { describePowerOnStandby() }
            powerOn(device, activity)
        } else {
            DebugLog2.info(TAG) { describePowerOffNormalMode() }
            showPowerOffDialog(device, activity)
        }
    }

    override fun handleBravonixAssistant(
        data: JsonObject?,
        activity: CommonHybridActivity,
        callback: (code: String, msg: String?, data: JSONObject?) -> Unit
    ) {
        var device: CalvoLinDevice
        device = selectedDevice?: run {
            DebugLog2.error(TAG) { "${describeEnterBravonixAssistantMissing(this)}" }
            return
        }
        DebugLog2.debug(TAG) { "${describeEnterBravonixAssistant()}" }
        // Wired CalvoLin models get a toast and never reach the base handler.
        if (Tools.isWiredCalvoLin(device)) {
            val toast: String = StringUtils.getString(ResourceIds3.InputWiredNotSupport)
            Toaster.showToast(toast)
            return
        }
        super.handleBravonixAssistant(data, activity, callback)
    }

    /**
     * Called once from onCreate, after a device has been found.
     */
    open fun attachLifecycle(owner: LifecycleOwner) {
        bindPlayInfoRelatedData(owner)
        observeProductSetting()
        observeCalvoLinFeature()
        syncOtaStatus()
    }

    open fun refreshDevice() {
        val device = selectedDevice
        // A discoverable device is not refreshed. A null device still refreshes, with null play
        // and Bravonix info.
        if (device != null && device.isBtDiscoverable()) {
            return
        }
        refresh()
        notifyPlayInfo(selectedDevice?.toPlayInfo())
        notifyMicEffectInfo()
        notifyCalvoLinFeature()
        acResult(buildBravonixInfo(selectedDevice))
    }

    open fun getGattListener(): (EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit {
        return _gattListener
    }

    open fun getBrEdrListener(): (EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit {
        return _brEdrListener
    }

    fun handleGetProductSettings(
        activity: DeviceControlHybridActivity,
        callback: (code: String, msg: String?, data: Any?) -> Unit
    ) {
        val currentMainPid: String? = selectedDevice?.deviceId
        // Without a device id the web page gets default ProductSettings right away. Otherwise the
        // reply carries no data and the settings follow through notifyProductSetting.
        if (currentMainPid.isNullOrBlank()) {
            DebugLog2.info(TAG) { "${mainPidMissingMessage(this)}" }
            callback.invoke("0", null, Tools.toJsonObject(ProductSettings()))
            return
        }
        callback.invoke("0", null, null)
        notifyProductSetting()
    }

    suspend fun handleGetProductUsage(activity: DeviceControlHybridActivity, callback: (code: String, msg: String?, data: Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { "${productUsageDeviceNotFoundMessage(this)}" }
            callback.invoke("-1", null, null)
            return
        }
        val deviceKind = device.getDeviceKind()
        // Only the total power-on and total playback durations are requested here.
        device.setLightInfoLogMessage(
            TAG,
            deviceKind,
            listOf(
                EnumBatteryStatusFeature.TOTAL_POWER_ON_DURATION,
                EnumBatteryStatusFeature.TOTAL_PLAYBACK_TIME_DURATION,
            )
        )
        // Both durations are null when eqInfo is null. The usage test flag comes from debug
        // preferences.
        val data = JsonUtils.toJson(ProductUsage(device.eqInfo?.totalPowerOnDurationMins, device.eqInfo?.totalPlaybackTimeDurationMins, DebugPreferences.isUsageTestEnabled))
        DebugLog2.debug(tag) {
            "${productUsageMessage(data)}"
        }
        callback.invoke("0", null, JSONObject(data))
    }

    /**
     * Every read re-fetches the active device for uuid. When the instance changes, the listener
     * moves off the old one, and a null lookup clears currentDevice. addListener runs on every
     * read, not only when the instance changes.
     */
    override val selectedDevice: CalvoLinDevice?
        get() {
            val device = DeviceStore.getActiveDevice(uuid)
            // 设备实例变化时，把监听从旧实例移到新实例
            if (device != currentDevice) {
                currentDevice?.removeListener(deviceListener)
                currentDevice = device
            }
            currentDevice?.addListener(deviceListener)
            return currentDevice
        }

    companion object {
        private const val TAG = "AbsPBHybridViewModel"
    }

}
