/*
 * Turns events from the hybrid web page into native dialogs and screen launches for one combined
 * device. Constructing the controller registers it as a lifecycle observer. onCreate then collects
 * eventStream in the lifecycle scope, and dispatchEvent routes each event to a show or handle
 * method. Each dialog kind is kept in its own field, so most show methods dismiss the previous
 * instance first, and onDestroy dismisses all eight held dialogs. Wi-Fi setup goes through a
 * WiFiOOBEDialogHelper that gets permission results through applyWiFiResults, while OTA and
 * music-service results leave through launcher and notificationInvoker.
 */
package com.quavorio.webview

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import app.upnp.DlnaProviderPool
import com.quavorio.EventUtils.Dimension.EnumCoulsonEntry
import com.quavorio.EventUtils.Dimension.EnumOOBEType
import com.quavorio.calibration.CalibrationActionListener
import com.quavorio.calibration.CalibrationBaseActivity
import com.quavorio.calibration.CalibrationStatusDialog
import com.quavorio.command.one.bean.EnumCoulsonStatus
import com.quavorio.command.one.bean.GroupDeviceAction
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.connect.OneGattSession
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.isDisconnected
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getFwCheckRspWithTimeout
import com.quavorio.home.HomePagesActivity
import com.quavorio.isTrue
import com.quavorio.log.DebugLog
import com.quavorio.moment.FirmwareCheckListener
import com.quavorio.moment.OTAGuideDialog
import com.quavorio.multichannel.UngroupDialog
import com.quavorio.music.service.EnumMusicServiceSource
import com.quavorio.music.service.MusicServiceProvider
import com.quavorio.music.service.MusicServiceSDKHelper
import com.quavorio.music.service.ServiceListCallback
import com.quavorio.music.service.ServiceListDialog
import com.quavorio.oobe.DeviceDialogListener
import com.quavorio.oobe.wifi.EnumMode
import com.quavorio.oobe.wifi.WiFiOOBEDialogHelper
import com.quavorio.openUrlOrDefault
import com.quavorio.ota.one.OneOtaActivity
import com.quavorio.ota.one.OtaFlags
import com.quavorio.supportsBleControl
import com.quavorio.toFirmwareCheckText
import com.quavorio.va.VAGuideDialog
import com.quavorio.va.refactor.VANavigator
import com.quavorio.webview.models.HybridEvent
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.local_music.MainItem
import com.galsaza.utils.ClickUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

// One ui controller
class HybridOneUiController(
    private val activity: DeviceControlHybridActivity,
    private val device: CombinedDevice,
    val eventStream: MutableSharedFlow<HybridEvent>,
    private val notificationInvoker: JsEventCallback?,
    private val launcher: ActivityResultLauncher<Intent>,
    private val loginHelper: MusicServiceSDKHelper? = null,
) : DefaultLifecycleObserver {
    /**
     * Set only for the NONE_SETUP assistant status and dismissed only in onDestroy; unlike the
     * other dialog fields, it is not dismissed before being replaced.
     */
    private var setupDialog: VAGuideDialog? = null
    private var calibrationDialog: CalibrationStatusDialog? = null // 保持校准状态对话框实例
    private var loadingDialog: PopupDialog? = null // 保持loading对话框实例
    private var wifiOobeHelper: WiFiOOBEDialogHelper? = null // 保持wifi oobe对话框辅助类
    private var confirmDialog: ConfirmDialog? = null // 保持确认对话框实例
    private var multichannelDialog: UngroupDialog? = null
    private var otaGuideDialog: OTAGuideDialog? = null
    private var musicServiceDialog: ServiceListDialog? = null

    /**
     * A lifecycle observer added late is brought up to the owner's current state, so onCreate, and
     * with it event collection, still runs if the controller is built after the activity was
     * created.
     */
    init {
        activity.lifecycle.addObserver(this)
    }

    companion object {
        private const val TAG = "HybridOneUiController"
    }

    /**
     * Debounces taps within 500 ms, then shows the Wi-Fi OOBE dialog. It first asks for
     * confirmation, and disconnects on confirm, when the device has a Bluetooth link, is active
     * and is in GROUP mode.
     */
    private fun handleReadyToConnectSetupWiFi2() {
        val isBleOnline = device.hasBtDevice()
        val isPlaying = device.isActive()
        // The logged isGroup flag is true for any non-SINGLE mode, while the branch below requires
        // GROUP exactly.
        val isGroup = Tools.getGroupMode(device) != GroupMode.SINGLE
        DebugLog.debug(
            TAG,
            "handleReadyToConnectSetupWiFi() >>> isBLEOnline[" + isBleOnline + "] isPlaying[" + isPlaying + "] isGroup[" + isGroup + "]"
        )
        // 快速点击事件处理
        if (ClickUtils.isFastClickWithinInterval(500L)) {
            DebugLog.debug(TAG, "handleReadyToConnectSetupWiFi() >>> fast event:debounce")
            return
        }
        // Example: Bluetooth linked, playing and GROUP means confirm dialog, then disconnect, then
        // OOBE. Any one of these missing, such as SINGLE mode, opens OOBE at once.
        if (device.hasBtDevice() && device.isActive() && Tools.getGroupMode(device) == GroupMode.GROUP) {
            showConfirmDialog {
                device.disconnect()
                showWiFiOobeDialog()
            }
        } else {
            showWiFiOobeDialog()
        }
    }

    /**
     * Same debounce-and-confirm pattern as handleReadyToConnectSetupWiFi2, but it ends in
     * showWiFiSetupNetwork.
     */
    private fun handleEnterSetupNetworkEvent(event: HybridEvent.ExitCoulsonEvent) {
        val isBleOnline = device.hasBtDevice()
        val isPlaying = device.isActive()
        val isGroup = Tools.getGroupMode(device) != GroupMode.SINGLE
        DebugLog.debug(
            TAG,
            "handleEnterSetupNetwork() >>> isBLEOnline[" + isBleOnline + "] isPlaying[" + isPlaying + "] isGroup[" + isGroup + "]"
        )
        // 快速点击事件处理
        if (ClickUtils.isFastClickWithinInterval(500L)) {
            DebugLog.debug(TAG, "handleEnterSetupNetwork() >>> fast event:debounce")
            return
        }
        if (device.hasBtDevice() && device.isActive() && Tools.getGroupMode(device) == GroupMode.GROUP) {
            showConfirmDialog {
                device.disconnect()
                showWiFiSetupNetwork()
            }
        } else {
            showWiFiSetupNetwork()
        }
    }

    /**
     * Sends the user back to the dashboard when the GATT link of a ONE device drops. Disconnects
     * of any other session type and non-disconnect status changes are ignored.
     */
    private fun handleGattConnectStatus2(event: HybridEvent.GattConnectStatusChangedEvent) {
        // 只处理ONE设备的gatt断开
        if (!event.status.isDisconnected() || event.session !is OneGattSession) {
            return
        }
        // While a ONE OTA is running, or while the Wi-Fi OOBE dialog is up, the drop is expected,
        // since those flows call disconnectGatt themselves, so the page is not left.
        if (OtaFlags.flag) {
            DebugLog.info(TAG, "handleGattConnectStatus() >>> One OTA is processing")
            return
        }
        if (wifiOobeHelper?.isWiFiDialogShowing().isTrue()) {
            DebugLog.info(TAG, "handleGattConnectStatus() >>> OOBE is processing")
            return
        }
        DebugLog.info(TAG, "handleGattConnectStatus() >>> One device gatt disconnected")
        // Reached only for an unexpected disconnect of a OneGattSession.
        HomePagesActivity.resumeDashboard(activity)
    }

    /**
     * Cancel sends the calibration-later command to the group devices, and confirm starts the
     * calibration activity for this device.
     */
    private fun showCalibrationDialog(event: HybridEvent.SingletonEventI) {
        // 关闭之前可能存在的对话框
        calibrationDialog?.dismiss()
        val listener: CalibrationActionListener = object : CalibrationActionListener {
            override fun onCancel() {
                // Calibration later
                device.setGroupDevicesAction(GroupDeviceAction.makeCalibrationLaterCmd())
            }

            override fun onConfirm() {
                CalibrationBaseActivity.start(activity, device)
            }
        }
        // New a calibration dialog
        val calibrationDialog =
            CalibrationStatusDialog(activity, listener, device)
        calibrationDialog.show()
        this.calibrationDialog = calibrationDialog
    }

    /**
     * The listener keeps the event so that its checkFwRsp can be reused when the user continues to
     * the OTA.
     */
    private fun showOtaGuideDialog(event: HybridEvent.OtaGuideEvent) {
        // 关闭之前可能存在的对话框
        otaGuideDialog?.dismiss()
        val fwRsp = event.checkFwRsp
        val listener = OTAGuideDialogListener(activity, event)
        val otaDialog = OTAGuideDialog(activity, fwRsp, device, listener)
        otaDialog.show()
        otaGuideDialog = otaDialog
    }

    /**
     * The guard stops a quick double tap while the current helper still shows a dialog. Otherwise
     * leftovers are dismissed and a new helper starts manual Wi-Fi setup.
     */
    private fun showWiFiOobeDialog() {
        // 快速点击事件处理:防止快速双击发生两次跳转
        if (wifiOobeHelper?.hasAnyDialogShowing() == true) {
            DebugLog.debug(TAG, "handleReadyToConnectSetupWiFi() >>> isAnyDialogShowing:true:debounce")
            return
        }
        wifiOobeHelper?.dismissAllDialogs()
        wifiOobeHelper = WiFiOOBEDialogHelper(
            logTag = TAG,
            activity = activity,
            device = device,
            mode = EnumMode.WIFI_SETUP,
            oobeType = EnumOOBEType.MANUAL,
            oobeDialogDismissListener = null,
            oobeDialogEventListener = object : DeviceDialogListener {
                // This device parameter is the found device and shadows the controller's device.
                // Its GATT link is always dropped here.
                override fun onDeviceFound(device: BaseDevice<*, *, *, *, *, *>, isInterrupt: Boolean) {
                    device.disconnectGatt()
                }

                // Closing the OOBE flow tells the activity that the firmware is up to date.
                override fun onDismiss() {
                    super.onDismiss()
                    DebugLog.debug(TAG, "onNotifyOTAUPTODate() >>> notifyOTAUpToDate")
                    activity.notifyOtaUpToDate()
                }
            },
            calibrationDialogEvent = null,
            vaGuideDialogDismissListener = null,
            locationPermissionLauncher = activity.permissionLauncher
        ).showWiFiDialog()
    }

    /**
     * Replaces any earlier loading popup so that only one instance is kept and later dismissed.
     */
    private fun showLoadingDialog() {
        loadingDialog?.dismiss()
        val popupDialog = PopupDialog(activity)
        popupDialog.show()
        loadingDialog = popupDialog
    }

    /**
     * onPositive is handed to ConfirmDialog; the callers use it to disconnect the device and then
     * open a Wi-Fi flow.
     */
    private fun showConfirmDialog(onPositive: () -> Unit) {
        // 关闭之前可能存在的对话框
        confirmDialog?.dismiss()
        val dialog = ConfirmDialog(activity, onPositive)
        dialog.show()
        confirmDialog = dialog
    }

    /**
     * Opened without a callback, so nothing here reacts to the ungroup result.
     */
    private fun showMultichannelDialog(event: HybridEvent.SingletonEventK) {
        // 关闭之前可能存在的对话框
        multichannelDialog?.dismiss()
        val dialog = UngroupDialog(device, activity, callback = null)
        dialog.show()
        multichannelDialog = dialog
    }

    /**
     * Differs from showWiFiOobeDialog in two ways: the found device keeps its GATT link when it
     * supports BLE control, and there is no dismiss hook that notifies the activity.
     */
    private fun showWiFiSetupNetwork() {
        // 快速点击事件处理:防止快速双击发生两次跳转
        if (wifiOobeHelper?.hasAnyDialogShowing() == true) {
            DebugLog.debug(TAG, "handleEnterSetupNetwork() >>> isAnyDialogShowing:true:debounce")
            return
        }

        wifiOobeHelper?.dismissAllDialogs()

        val helper = WiFiOOBEDialogHelper(
            logTag = TAG,
            activity = activity,
            device = device,
            mode = EnumMode.WIFI_SETUP,
            oobeType = EnumOOBEType.MANUAL,
            oobeDialogDismissListener = null,
            oobeDialogEventListener = object : DeviceDialogListener {
                override fun onDeviceFound(device: BaseDevice<*, *, *, *, *, *>, isInterrupt: Boolean) {
                    if (!device.supportsBleControl()) {
                        device.disconnectGatt()
                    }
                }
            },
            calibrationDialogEvent = null,
            vaGuideDialogDismissListener = null,
            locationPermissionLauncher = activity.permissionLauncher
        ).showWiFiDialog()
        // wifiOobeHelper still holds the previous helper at this point, so the logged hash is the
        // old one's, or 0 when it is null.
        DebugLog.debug(TAG, "showWiFiOOBEDialog:wifiOOBEDialogHelper[${wifiOobeHelper.hashCode()}]")
        wifiOobeHelper = helper
    }

    /**
     * Single entry point for collected events. Any event type not matched below is dropped.
     */
    private fun dispatchEvent(event: HybridEvent) {
        when (event) {
            is HybridEvent.EnterCoulsonEvent -> {
                // Branches on which assistants are already set up: none opens the guide dialog,
                // one of the two launches the flow for the other, and both open the configured
                // support URL.
                when (event.status) {
                    EnumCoulsonStatus.NONE_SETUP -> {
                        val dialog = VAGuideDialog(activity, device, false)
                        dialog.show()
                        setupDialog = dialog
                    }
                    EnumCoulsonStatus.ONLY_SETUP_GOOGLE -> {
                        VANavigator.launchCoulsonSetup(activity, device, EnumCoulsonEntry.POST_OOBE_BANNER_ALEXA)
                    }
                    EnumCoulsonStatus.ONLY_SETUP_ALEXA -> {
                        VANavigator.launchCoulsonFlow(activity, device, EnumCoulsonEntry.POST_OOBE_BANNER_GVA)
                    }
                    EnumCoulsonStatus.ALL_SETUP -> {
                        // Falls back to the literal URL when the product config gives none.
                        activity.openUrlOrDefault(ProductConfigHelper.getSupportUrl(), "https://www.vendor.example/mae")
                    }
                }
            }
            is HybridEvent.SingletonEventI -> {
                showCalibrationDialog(event)
            }
            is HybridEvent.SingletonEventJ -> {
                showLoadingDialog()
            }
            is HybridEvent.ExitCoulsonEvent -> {
                handleEnterSetupNetworkEvent(event)
            }
            is HybridEvent.SingletonEventK -> {
                showMultichannelDialog(event)
            }
            is HybridEvent.OtaGuideEvent -> {
                showOtaGuideDialog(event)
            }
            is HybridEvent.PopMusicServiceDialogEvent -> {
                handleMusicServiceEvent(event)
            }
            is HybridEvent.SingletonEventG -> {
                handleReadyToConnectSetupWiFi2()
            }
            is HybridEvent.GattConnectStatusChangedEvent -> {
                handleGattConnectStatus2(event)
            }
            // The EQ events are handled by the view model, not here.
            else -> {}
        }
    }

    /**
     * Opens the login or entry screen for one known service source. It returns true for any
     * matched source, even when loginHelper is null and nothing opens. A null or unlisted source
     * is logged and returns false.
     */
    private fun portalMusicService2(source: EnumMusicServiceSource?, activity: FragmentActivity): Boolean {
        when (source) {
            EnumMusicServiceSource.TUNEIN_NEW -> {
                loginHelper?.openTuneIn(activity)
            }
            EnumMusicServiceSource.IHEART -> {
                loginHelper?.openIHeart(activity)
            }
            EnumMusicServiceSource.TIDAL -> {
                loginHelper?.openTidal(activity)
            }
            EnumMusicServiceSource.TORRARIA -> {
                loginHelper?.openTorraria(activity)
            }
            // Veltabex has no dedicated opener and goes through the generic third-party entry.
            EnumMusicServiceSource.VELTABEX -> {
                loginHelper?.openThirdPartyService(activity)
            }
            EnumMusicServiceSource.AMAZON_PRIME -> {
                loginHelper?.openAmazonPrime(activity)
            }
            EnumMusicServiceSource.CALM_RADIO -> {
                loginHelper?.openElmeTec(activity)
            }
            else -> {
                DebugLog.error(TAG, "portalMusicService() >>> unsupported service source[${source?.strValue}]")
                return false
            }
        }
        return true
    }

    /**
     * Lists the string values of the sources reported as open for this device's Wi-Fi item, which
     * is passed on even when it is null.
     */
    private fun getMusicServiceSourceNames(): List<String> {
        val sourceList = MusicServiceProvider.getOpenSources(device.getWiFiDevice()?.deviceItem())
        return sourceList.map { it.strValue }
    }

    /**
     * Forwards location-permission results to the current Wi-Fi helper; does nothing if no Wi-Fi
     * flow was started.
     */
    fun applyWiFiResults(result: Map<String, Boolean>) {
        wifiOobeHelper?.handlePermissionResult(result)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // collect suspends for as long as the lifecycle scope lives, and that scope is cancelled
        // on destroy, which ends event handling.
        owner.lifecycleScope.launch {
            eventStream.collect { event -> dispatchEvent(event) }
        }
    }

    /**
     * Like the other empty overrides below, it only calls the default lifecycle behaviour.
     */
    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Stops further lifecycle callbacks before releasing every dialog the controller still
        // holds.
        activity.lifecycle.removeObserver(this)
        // 关闭之前可能存在的对话框,页面销毁时释放资源
        calibrationDialog?.dismiss()
        // 释放loading对话框资源
        loadingDialog?.dismiss()
        // 释放wifi oobe对话框资源
        wifiOobeHelper?.dismissAllDialogs()
        // 释放confirm对话框资源
        confirmDialog?.dismiss()
        // 释放multichannel dialog对话框资源
        multichannelDialog?.dismiss()
        // 释放ota dialog对话框资源
        otaGuideDialog?.dismiss()
        // 释放music service dialog对话框资源
        musicServiceDialog?.dismiss()
        setupDialog?.dismiss()
    }

    /**
     * Inner class so that it can reach the controller's device and launcher.
     */
    inner class OTAGuideDialogListener(
        private val activity: FragmentActivity,
        private val event: HybridEvent.OtaGuideEvent
    ) : FirmwareCheckListener {
        /**
         * Runs on the main dispatcher because it may wait for a firmware check and then starts an
         * activity.
         */
        override fun onFirmwareChecked(callbackRsp: CheckFWResp?) {
            activity.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                // 依次使用事件中的fwRsp、回调的fwRsp,都为空时发起请求
                val fwRsp = event.checkFwRsp ?: callbackRsp ?: device.getFwCheckRspWithTimeout(TAG)
                // No response from any of the three sources means no OTA screen is opened.
                if (fwRsp == null) {
                    DebugLog.error(TAG, "onContinueBtnClick() >>> fail to get CheckFWResp")
                    return@launch
                }
                DebugLog.info(TAG, "onContinueBtnClick() >>> ${fwRsp.toFirmwareCheckText()}")
                // 进入OTA页面
                OneOtaActivity.launchOta(activity, launcher, device, fwRsp)
            }
        }
    }

    /**
     * A null source shows the service list dialog. Any other source opens that service directly,
     * and the return value says whether it was handled.
     */
    fun handleMusicServiceEvent(event: HybridEvent.PopMusicServiceDialogEvent): Boolean {
        var handled = false
        if (event.source == null) {
            val listener = object : ServiceListCallback {
                // The loaded services are not used; the JSON sent to the page holds this device's
                // open source names under musicService.
                override fun onServicesLoaded(services: List<MainItem>?) {
                    val json = JsonUtils.toJson(MusicServiceList(getMusicServiceSourceNames()))
                    notificationInvoker?.onJsonEvent("musicService", JSONObject(json))
                }
            }
            val listDialog = ServiceListDialog(activity, device, listener, this@HybridOneUiController)
            listDialog.show()
            musicServiceDialog = listDialog
            // The dialog path always counts as handled.
            handled = true
        } else {
            handled = portalMusicService2(event.source, activity)
        }

        // Register the device's provider with the application
        device.getWiFiDevice()?.deviceItem()?.uuid
            ?.let { uuid -> DlnaProviderPool.instance.getProvider(uuid) }
            ?.let { provider ->
                ZentaliaApplication.instance.setServiceProvider(provider)
            }
        // True for the list dialog or a supported direct source; false otherwise.
        return handled
    }
}
