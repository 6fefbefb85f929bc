/*
 * View model for a page that shows one device ready to connect, linking web page actions to native
 * behavior. The host sets the web bridge and the GATT and BR/EDR listeners, and this class only
 * stores them. Page actions arrive through processCustomEventAsync, where the base delegate gets
 * the first chance. The known actions left over open product info, push device info, or emit a
 * Wi-Fi setup event on a shared flow that the host activity collects. Coroutines run in
 * viewModelScope.
 */
package com.quavorio.webview.models

import android.app.Activity
import androidx.lifecycle.viewModelScope
import device.control.DeviceControlCallbacks
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.log.debug
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.EnumDeviceInfoStatus
import com.quavorio.webview.JsEventCallback
import com.galsaza.model.DeviceItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class OneDeviceReadyToConnectViewModel(
    private val device: CombinedDevice
) : DCHybridViewModelDelegate<
    DeviceControlCallbacks,
    Any,
    V3BTDevice,
    OneRole,
    OneBravonixRole,
    DeviceItem,
    CombinedDevice>() {
    companion object {
        /**
         * Success code passed as the first callback argument for handled actions.
         */
        private const val CALLBACK_CODE = "0"
    }

    // Web bridge and connection callbacks set by the host.
    private var hybridView: JsEventCallback? = null
    private var gattCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrCallback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? =
        null

    /**
     * Each call replaces the stored listener, and passing null clears it.
     */
    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        gattCallback = listener
    }

    override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        brEdrCallback = listener
    }

    override fun getTag(): String = "OneDeviceReadyToConnectViewModel"
    /**
     * Created once at construction, so getDeviceScannerObserver returns the same instance on every
     * call.
     */
    private val scannerObserver: DiscoverListener = createDeviceScannerObserver()
    override fun getDeviceScannerObserver(): DiscoverListener = scannerObserver
    override fun getSelectedDevice(): CombinedDevice = device
    override fun setWebBridge(bridge: JsEventCallback?) {
        hybridView = bridge
    }

    override fun getWebBridge(): JsEventCallback? = hybridView

    // Events for the hosting activity.
    private val eventFlow = MutableSharedFlow<HybridEvent>()
    /**
     * Has no replay or extra buffer: emit suspends until current collectors receive the event, and
     * an event emitted with no collector is dropped.
     */
    fun getEventFlow(): MutableSharedFlow<HybridEvent> = eventFlow

    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        action: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ): Boolean {
        // The base delegate handles shared actions first, and a true result from it ends handling
        // here.
        if (super.processCustomEventAsync(activity, action, data, callback)) {
            return true
        }
        when (action) {
            "setupWiFi" -> handleSetupWifi(callback)
            "getDeviceInfo" -> handleGetDeviceInfo()
            "enterProductInfo" -> handleEnterProductInfo(activity, getSelectedDevice(), callback)
        }
        // Returns true even for null or unknown actions, so the event counts as consumed without
        // the callback being called.
        return true
    }

    /**
     * Opens the product info page for [device] and reports success to the page.
     */
    private fun handleEnterProductInfo(
        activity: Activity,
        device: CombinedDevice,
        callback: (String, String?, Any?) -> Unit
    ) {
        debug("OneDeviceReadyToConnectViewModel") { "handleEnterProductInfo() >>> " }
        ProductInfoActivity.launch(activity, device)
        callback(CALLBACK_CODE, null, null)
    }

    /**
     * Pushes the device info with the ready-to-connect status to the page.
     */
    private fun handleGetDeviceInfo() {
        // with(BeanMap) brings BeanMap's toOneDeviceInfo extension into scope for the selected
        // device.
        val infoData = with(BeanMap) {
            getSelectedDevice().toOneDeviceInfo(EnumDeviceInfoStatus.READY_TO_CONNECT, null)
        }
        notifyDeviceInfo2(infoData)
    }

    private fun handleSetupWifi(
        callback: (String, String?, Any?) -> Unit
    ) {
        debug("OneDeviceReadyToConnectViewModel") { "handleSetupWifi() >>> " }
        // The event is emitted in a launched coroutine, so the callback below may reach the page
        // before collectors see it.
        sendEvent(HybridEvent.SingletonEventG)
        callback(CALLBACK_CODE, null, null)
    }

    private fun sendEvent(event: HybridEvent) {
        debug("OneDeviceReadyToConnectViewModel") { "sendEvent:$event" }
        // emit suspends, so it runs in viewModelScope, and that launch is cancelled when the view
        // model is cleared.
        viewModelScope.launch {
            getEventFlow().emit(event)
        }
    }

    override fun getCoroutineScope(): CoroutineScope {
        return viewModelScope
    }
}
