package com.quavorio.webview.models

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.device.listener.SessionListener
import com.galsaza.app.ZentaliaApplication
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.fetchPBDeviceUpdateModel
import com.quavorio.connect.syncGetMicInfoWithTimeout
import com.quavorio.getDeviceKind
import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.webview.BatteryInfo
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.RedirectionAppInfo
import com.quavorio.webview.JsEventCallback
import device.control.CalvoLinCommands
import com.quavorio.discover.bean.bt.V4BTDevice
import devices.BtV4Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The hybrid page of an accessory (a BtV4Device). Its screen events go to
 * HybridAccessoryUiController; GATT status changes go to the page's activity.
 */
class AccessoryHybridViewModel(
    private val device: BtV4Device
) : DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {

    private var hybridView: JsEventCallback? = null
    private var gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private val scannerObserver: DiscoverListener = createDeviceScannerObserver()

    /** Screen events for the controller; nothing is kept for a late collector. */
    val eventFlow = MutableSharedFlow<ScreenEvent>()

    private val sessionListener = object : SessionListener {
        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            gattStatusCallback?.invoke(status, session)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        device.addListener(sessionListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        device.removeListener(sessionListener)
        super.onDestroy(owner)
    }

    /**
     * Tells the page whether a firmware update waits for the accessory. The controller passes
     * force = true on each resume; every call fetches the update model again.
     */
    suspend fun fetchOtaStatus(force: Boolean) {
        val model = device.fetchPBDeviceUpdateModel(ZentaliaApplication.instance, getTag())
        getWebBridge()?.onJsonEvent("OTAStatus", Tools.toJsonObject(DeviceCapabilities(available = model != null)))
    }

    /**
     * Tells the page the set's device info, as the party page's, with its mics' batteries as the
     * set's mic info reply (0xD2), asked for again, gives them.
     */
    private suspend fun notifyMicSetDeviceInfo() {
        device.syncGetMicInfoWithTimeout(getTag(), device.getDeviceKind())
        val mics = device.wirelessMicInfo
        notifyDeviceInfo2(with(BeanMap) { device.toCalvoLinDeviceInfo() }.apply {
            batteryInfos = listOfNotNull(mics?.mic1batteryInfo, mics?.mic2batteryInfo).map { BatteryInfo(it.isCharging, it.acWithoutBattery, it.batteryLevel) }
        })
    }

    /**
     * The page's events, as the party speakers' page names them; the screens open through
     * HybridAccessoryUiController; the device info is answered and then told (deviceInfo). The
     * events that no case names are answered by nothing, and reported as consumed.
     */
    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ): Boolean {
        if (super.processCustomEventAsync(activity, eventName, data, callback)) return true
        when (eventName) {
            "enterProductInfo" -> showScreen(ScreenEvent.EnterProductInfo(device), callback)
            "enterRename" -> showScreen(ScreenEvent.EnterRename(device), callback)
            "enterEditPitchShifter" -> showScreen(ScreenEvent.EnterPitchShifter(device), callback)
            "enterOTA", "enterMicOTA" -> {
                val model = device.fetchPBDeviceUpdateModel(ZentaliaApplication.instance, getTag())
                if (model == null) callback("-1", "there is no newest ota", null) else showScreen(ScreenEvent.EnterOTA(device, model), callback)
            }
            "openApp" -> JsonUtils.fromJson(data?.toString(), RedirectionAppInfo::class.java)?.appName
                ?.let { showScreen(ScreenEvent.OpenApp(it), callback) }
            "enterProductSettings" -> callback(if (BaseProductSettingsActivity.portal(activity, device, 233)) "0" else "-1", null, null)
            "getOTAStatus" -> {
                fetchOtaStatus(true)
                callback("0", null, null)
            }
            "getDeviceInfo" -> {
                callback("0", null, null)
                notifyMicSetDeviceInfo()
            }
        }
        return true
    }

    private suspend fun showScreen(event: ScreenEvent, callback: (String, String?, Any?) -> Unit) {
        eventFlow.emit(event)
        callback("0", null, null)
    }

    override fun getTag(): String = "AccessoryHybridViewModel"

    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    override fun getWebBridge(): JsEventCallback? = hybridView

    override fun setWebBridge(bridge: JsEventCallback?) {
        hybridView = bridge
    }

    override fun getSelectedDevice(): BtV4Device = device

    override fun getDeviceScannerObserver(): DiscoverListener = scannerObserver

    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        gattStatusCallback = listener
    }
}
