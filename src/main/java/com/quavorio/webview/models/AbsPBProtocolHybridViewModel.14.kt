package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.hasValidName
import com.quavorio.connect.isHomeBtCategory
import com.quavorio.connect.isNonEmptyString
import com.quavorio.connect.isCalvoLinDevice
import com.quavorio.connect.isSecondaryRole
import com.quavorio.connect.isSupportedForCrossTws
import com.quavorio.discover.DeviceScannerObserver
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.bean.bt.encodeElement
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.fetchJaldeTraMicRemoteUpdateModel
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.player.CalvoLinPlayerViewModel
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.ota.calvolin.CalvoLinOtaUtils
import com.quavorio.portable.PortableHelper
import com.quavorio.product.setting.ProductSettingHelper
import com.quavorio.radio.LoadingDialog
import com.quavorio.report.OneCloudReporter
import com.quavorio.webview.AirTouchGroupStatus2
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.OtaStatus
import com.quavorio.webview.WebBridge
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
import app.light.RgbColor
import app.device.listener.CalvoLinListener
import device.control.CalvoLinCommands
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hybrid (web) bridge view model for CalvoLin protocol devices. Handlers report "0" on success and
 * "-1" on failure through the callback. Light-control work for secondary-role devices and devices
 * with an empty id is delegated to the open handleSetLightControl hooks.
 */
abstract class AbsPBProtocolHybridViewModel(
    protected val activityRef: WeakReference<DeviceControlHybridActivity>,
    protected val uuid: String
) : DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {

    private val calvoLinListener: CalvoLinListener = object : CalvoLinListener() {

    }

    private val deviceListener = object : CalvoLinListener() {

    }

    companion object {
        const val TAG = "AbsPBHybridViewModel"

    }

    /**
     * The player view model is fetched on first use. If the activity is already gone by then, a
     * null application is passed.
     */
    private val dispatcher = lazy { CalvoLinPlayerViewModel.getInstance(activityRef.get()?.application) }
    private var hostBridge: WebBridge? = null
    private var audioSource: AudioSource? = null
    private fun saveAudioSource(device: CalvoLinDevice) {
        // The mismatch check runs before audioSource is overwritten below, so it sees the
        // previously saved value.
        if (device.isSupportedForCrossTws() && isAudioSourceMismatched()) {
            if (MusicSourceUtils.isUsbSource(device.getAudioSource())) {
                device.setDeviceName(null)
                device.setDeviceString(null)
            }
        }
        audioSource = device.getAudioSource()
    }

    private fun mainPidMissingMessage(model: AbsPBProtocolHybridViewModel): String =
        "handleGetProductSettings() >>> mainPid is null. device[${model.uuid}]"

    private fun setAudioSourceMessage(s: String): String = "handleSetAudioSource() >>> \n$s"

    private fun invalidKnobResetTimerParamsMessage(s: String): String =
        "handleSetKnobResetTimer() >>> invalid params jsonString=[$s]"

    private fun missingAudioSourceJsonMessage(): String = "handleSetAudioSource() >>> missing json content"

    private fun volumeChangeMissingDeviceMessage(): String = "handleVolumeChange() >>> missing device"

    private fun deviceNotFoundOnCreateMessage(model: AbsPBProtocolHybridViewModel): String =
        "onCreate() >>> cant find device instance by uuid[${model.uuid}]"

    internal fun handleVolumeChange(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val device = getSelectedDevice()
        if (null == device) {
            DebugLog.warn(TAG) { volumeChangeMissingDeviceMessage() }
            callback("-1", null, null)
            return
        }

        // If "volume" is absent, no callback is sent. Callers treat "0" as success and "-1" as
        // failure.
        data?.get("volume")?.asInt?.let { volume ->
            val clampedVolume = Tools.clampPercentInt(volume)
            val kind = getDeviceKind(device)
            DebugLog.debug(TAG) { volumeChangeMessage(clampedVolume, kind) }
            device.setVolume3(kind, clampedVolume)
            callback("0", null, null)
        }
    }

    private var productSettings: ProductSettingHelper? = null
    internal fun handleGetAirTouchStatus(callback: (String, String?, Any?) -> Unit) {
        val device = getSelectedDevice()
        if (null == device) {
            DebugLog.warn(TAG) { missingAirTouchStatusMessage() }
            callback("-1", null, null)
            return
        }
        // Devices without a valid name get no callback and no status push.
        if (!device.hasValidName()) {
            return
        }

        // The cached group status is pushed immediately, then a fresh query runs in the view model
        // scope.
        notifyAirTouchStatus(AirTouchGroupStatus2(device.getAirTouchGroupStatus().value))
        viewModelScope.launch {
            handleGetAirTouchStatus(device, callback)
        }
    }

    protected open fun handleSetLightControl3(device: CalvoLinDevice, bean: CalvoLinBtSetLightControl) {
    }

    protected open fun handleSetLightControl5(device: CalvoLinDevice, tokenId: Byte, state: Byte) {
    }

    protected open fun handleSetLightControl11(device: CalvoLinDevice, model: AbsPBProtocolHybridViewModel, kind: Int, color: RgbColor) {
    }

    internal fun handleSetLightControl(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val jsonString = data?.toString()
        // Null data serializes to null and counts as blank, so it is rejected with "-1".
        if (jsonString.isNullOrBlank()) {
            DebugLog.warn(TAG) { missingLightControlJsonMessage() }
            callback("-1", null, null)
            return
        }
        val device = getSelectedDevice()
        if (null == device) {
            DebugLog.warn(TAG) { lightControlNullDeviceMessage() }
            callback("-1", null, null)
            return
        }

        val isOnDevice = device.isCalvoLinDevice()
        val kind = getDeviceKind(device)
        var bean: Any? = null
        if (isOnDevice) {
            val bean2 = JsonUtils.fromJson(jsonString, CalvoLinBtSetLightControl::class.java)
            if (null == bean2) {
                DebugLog.warn(TAG) { describeSetLightControlFailure() }
                callback("-1", null, null)
                return
            }
            bean = bean2
            // Secondary-role devices get the whole bean through the subclass hook on the main
            // dispatcher; the pattern is never written to them directly.
            if (device.isSecondaryRole()) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    handleSetLightControl3(device, bean2)
                }
            } else {
                // An unknown pattern byte yields null and no pattern is sent. The token and color
                // steps below still run.
                EnumLightPattern.fromByte(bean2.getPatternIdAsByte())?.let { pattern -> // patternId
                    DebugLog.info(TAG) { setLightControlPatternMessage(pattern) }
                    device.setPlayerStatus2(kind, pattern)
                }
            }
            bean2.getLightToken()?.let { token ->
                DebugLog.info(TAG) { setLightTokenMessage(token) }
                // token 57 is sent as 49 when the device id is empty
                val tokenId = if (Tools.isEmptyId(device.getDeviceId()) && token.getTokenInt() == 57) {
                    49
                } else {
                    // A token with no number falls back to element 0.
                    token.getTokenInt() ?: 0
                }

                if (Tools.isEmptyId(device.getDeviceId())) {
                    // A null or false state both map to switch value 0.
                    val lightSwitch: Byte = if (true == token.getState()) 1 else 0
                    viewModelScope.launch(AppDispatchers.mainDispatcher) {
                        // toByte keeps only the low 8 bits, so a token number above 255 wraps; for
                        // example, 300 becomes 44.
                        handleSetLightControl5(device, tokenId.toByte(), lightSwitch)
                    }
                } else {
                    device.setElementEnabled(kind, tokenId.toByte(), true == token.getState())
                }
            }
        } else {
            val bean2 = JsonUtils.fromJson(jsonString, SetLightControl::class.java)
            if (null == bean2) {
                DebugLog.warn(TAG) { setLightControlUnmarshallFailMessage() }
                callback("-1", null, null)
                return
            }
            EnumLightPattern.fromPatternId(bean2.getPatternId())?.let { pattern -> // patternId
                DebugLog.info(TAG) { setLightPatternMessage(pattern) }
                device.setPlayerStatus2(kind, pattern)
            }
            bean2.getLightToken()?.let { token -> // token
                DebugLog.info(TAG) { setLightControlTokenMessage(token) }
                // A missing token id is sent as element code 0, and a missing enabled flag is sent
                // as false.
                val elementCode: Byte = token.getTokenId()?.let { encodeElement(it) } ?: 0
                device.setElementEnabled(kind, elementCode, token.getEnabled() ?: false)
            }
        }

        // bean is assigned only on the CalvoLin path. On the other path the cast yields null, so
        // no main switch is sent. Secondary-role devices are skipped here too.
        if (!device.isSecondaryRole()) {
            (bean as ColorSetting?)?.getMainSwitch()?.let { switch ->
                DebugLog.info(TAG) { setMainSwitchMessage(switch) }
                device.setEnabledFlag(kind, switch)
            }
        }

        // This checks the raw JSON keys, not the parsed bean. A "color" key whose parsed value is
        // null still reaches requestState instead of setting a color.
        if (data?.keySet()?.contains("color") == true) {
            val color = (bean as ColorSetting?)?.getColor()
            if (null == color) {
                DebugLog.info(TAG) { openLightPatternLoopMessage() }
                device.requestState(kind)
            } else {
                DebugLog.info(TAG) { describeSetLightColor(color) }
                // With an empty device id, the color goes through the subclass hook on the main
                // dispatcher instead of the direct setLightColor2 call.
                if (Tools.isEmptyId(device.getDeviceId())) {
                    viewModelScope.launch(AppDispatchers.mainDispatcher) {
                        handleSetLightControl11(device, this@AbsPBProtocolHybridViewModel, kind, color)
                    }
                } else {
                    device.setLightColor2(kind, color)
                }
            }
        }
        callback("0", null, null)
    }

    override fun addGattConnectionListener(listener: ((status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) -> Unit)?) {
        gattStatusCallback = listener
    }

    private var helper: PortableHelper? = null
    private var discoverableOverride = false

    fun isDiscoverable(): Boolean {
        // The local override forces true even when the device reports it is not discoverable.
        return getSelectedDevice()?.isBtDiscoverable == true || discoverableOverride
    }

    open fun getCalvoLinPlayerViewModel(): CalvoLinPlayerViewModel = dispatcher.value

    open suspend fun handleHybridEvent(activity: CommonHybridActivity, event: String, data: JsonObject, callback: (String, String?, Any?) -> Unit) = handleHybridEventInternal(activity, event, data, callback)

    override fun setWebBridge(bridge: WebBridge?) {
        hostBridge = bridge
    }

    private var gattStatusCallback: (((status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) -> Unit))? = null
    private var connectionStatusListener: (((status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) -> Unit))? = null
    /**
     * registerForActivityResult must run before the activity reaches STARTED, so this launcher is
     * created while the view model is being constructed. It throws NullPointerException if the
     * activity has already been collected.
     */
    protected val activityResultLauncher: ActivityResultLauncher<Intent> = activityRef.get()?.run {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResult(result)
        }
    } ?: throw NullPointerException()
    private val deviceManager: DeviceScannerObserver = DeviceScannerObserver
    open fun onActivityResult(result: ActivityResult) {

    }

    internal fun reportV4Analytics(owner: LifecycleOwner, scope: CoroutineScope) {
        val device = getSelectedDevice() ?: return
        // When the reporter refuses, nothing is sent. Otherwise the request runs on the IO
        // dispatcher in the caller's scope, so it is cancelled with that scope.
        if (!OneCloudReporter.canReport(device, "-79")) {
            DebugLog.debug(TAG) { reportV4AnalyticsMessage(device) }
            return
        }

        scope.launch(AppDispatchers.ioDispatcher) {
            reportV4AnalyticsRequest(device)
        }
    }

    override fun getDeviceScannerObserver(): DeviceScannerObserver = deviceManager

    protected fun refreshDeviceState() {
        val device = getSelectedDevice()
        if (null == device) {
            DebugLog.error(TAG) { describeNotifyDeviceInfoMissing(this@AbsPBProtocolHybridViewModel) }
            return
        }

        with(BeanMap) {
            toDeviceInfo(device).let {
                notifyDeviceInfo2(it)
                notifySecondaryDeviceInfos2(this.toSecondaryInfosV4(device))
            }
        }

        // The full state refresh happens only for home BT devices with a non-empty id whose audio
        // source no longer matches.
        if (device.getDeviceId().isHomeBtCategory() && device.getDeviceId().isNonEmptyString() && isAudioSourceMismatched()) {
            DebugLog.debug(TAG) { describeAudioSourceChange(this@AbsPBProtocolHybridViewModel, device) }
            refreshDeviceState2()
        }

        if (device.hasValidName()) {
            notifyAirTouchStatus(AirTouchGroupStatus2(device.getAirTouchGroupStatus().value))
        }
    }

    internal fun requestHomeBTInfo(device: CalvoLinDevice) {
        DebugLog.error(TAG) { describeRequestHomeBtInfo() }
        // A null device id fails this check, so nothing is requested.
        if (device.getDeviceId()?.isHomeBtCategory() == true) {
            viewModelScope.launch(AppDispatchers.ioDispatcher) {
                requestHomeBtInfoRequest(device)
            }
        }
    }

    private var active: Boolean = false
    internal fun isActive() = active

    internal fun setActive(value: Boolean) {
        active = value
    }

    private var remoteUpdateModel: RemoteUpdateModel? = null
    protected fun setRemoteUpdateModel(m: RemoteUpdateModel?) {
        remoteUpdateModel = m
    }

    private var backupRemoteUpdateModel: RemoteUpdateModel? = null
    protected fun getJaldeTraUpdateModel() = backupRemoteUpdateModel

    protected fun setJaldeTraUpdateModel(m: RemoteUpdateModel?) {
        backupRemoteUpdateModel = m
    }

    private var loadingDialog: LoadingDialog? = null
    protected fun getLoadingDialog() = loadingDialog

    private var resultCallback: ((String, String?, Any?) -> Unit)? = null
    protected fun getStringCallback() = resultCallback

    private var sleepModeInfo: SleepModeInfo? = null
    protected fun getSleepModeInfo() = sleepModeInfo

    protected fun setSleepModeInfo(sleepModeInfo: SleepModeInfo?) {
        this.sleepModeInfo = sleepModeInfo
    }

    protected fun notifyGetOtaStatus() {
        // The activity is held weakly. If it is gone, no OTA status is sent at all.
        val context = activityRef.get()
        if (null == context) {
            DebugLog.error(TAG) { otaStatusMissingContextMsg() }
            return
        }
        viewModelScope.launch {
            // This is computed before the discoverable check so it is reported even on the early
            // return.
            val jaldeTraOnDeviceUpdateInfo = getSelectedDevice()?.let { CalvoLinOtaUtils.isOnDeviceUpdateSupported(it) } == true

            // While discoverable, every remote-update flag is reported false and no remote model
            // is fetched.
            if (getSelectedDevice()?.isBtDiscoverable == true) {
                notifyOtaStatus2(OtaStatus(false, false, false, jaldeTraOnDeviceUpdateInfo))
                return@launch
            }

            val remoteModel = syncGetRemoteUpdateModel(context).await()
            val remoteUpdateAvailable = try {
                remoteModel?.hasLocalFile() == true
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG, e) { "notifyGetOtaStatus() >>> syncGetRemoteUpdateModel error = $e" }
                false
            }
            // The extended device's mic update is reported only when no main-device update was
            // found and an easy-sing model has been stored.
            val updateInfoFromExtendedDevice = !remoteUpdateAvailable &&
                getExtendedDeviceOf()?.isAnyMicOtaAvailable() == true &&
                null != getJaldeTraUpdateModel()
            // Any failure while fetching or checking the mic model is reported as no update rather
            // than aborting the notification.
            val jaldeTraMicOtaAvailable = try {
                getSelectedDevice()?.let { fetchJaldeTraMicRemoteUpdateModel(it, context, TAG) }
                    ?.await()?.hasLocalFile() == true
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG, e) { "notifyGetOtaStatus() >>> fetchJaldeTraMicRemoteUpdateModel error = $e" }
                false
            }

            // notify after device states are returned.
            notifyOtaStatus2(
                OtaStatus(
                    remoteUpdateAvailable,
                    updateInfoFromExtendedDevice,
                    jaldeTraMicOtaAvailable,
                    jaldeTraOnDeviceUpdateInfo
                )
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This unregisters from whichever device is selected at clear time.
        getSelectedDevice()?.unRegisterListener(deviceListener)
    }

    override fun addBrEdrConnectionListener(listener: ((status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) -> Unit)?) {
        connectionStatusListener = listener
    }
}
