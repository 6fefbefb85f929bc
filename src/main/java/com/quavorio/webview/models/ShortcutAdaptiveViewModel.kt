/*
 * Connects a web page to one device. It forwards successful action results, channel events and
 * pass-through commands from the device, and account changes, to the page's web bridge, and it
 * answers custom events sent by the page. onCreate registers the device and account listeners and
 * onDestroy removes them. Device and account events only reach the page between those two calls.
 * Each callback moves to the main dispatcher in viewModelScope before it uses the lazily built
 * helper or the bridge. Events from the page go to the inherited handler first and reach
 * handleEvent only when that handler returns false.
 */
package com.quavorio.webview.models

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import device.control.DeviceControlCallbacks
import app.device.listener.DeviceListener
import app.device.listener.PlayerListener
import app.device.listener.SessionListener
import action.ActionResult
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.bean.Customer
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.DiscoverListener
import com.quavorio.log.DebugLog2
import com.quavorio.support.UpnpEventListener
import com.quavorio.webview.AccountInfo
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.Locked
import com.quavorio.webview.models.protocol.HybridV3Helper
import com.quavorio.webview.models.protocol.JsonConverter
import com.galsaza.model.DeviceItem
import com.galsaza.view.account.AccountListener
import com.galsaza.view.account.AccountManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.ref.WeakReference

class ShortcutAdaptiveViewModel(
    private val activityRef: WeakReference<Activity>,
    private val device: BaseDevice<*, *, *, *, *, *>
) : ViewModel(), DefaultLifecycleObserver, IHybridViewModel<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice> {

    /**
     * Stays null until setWebBridge is called. Account notifications use a null-safe call on it,
     * so they are dropped while no bridge is set.
     */
    private var bridgeValue: JsEventCallback? = null
    override fun getWebBridge(): JsEventCallback? = bridgeValue
    override fun setWebBridge(bridge: JsEventCallback?) {
        bridgeValue = bridge
    }

    /**
     * Created once during construction, so every call to the getter returns the same listener
     * instance.
     */
    private val scannerObserver: DiscoverListener = createDeviceScannerObserver()
    override fun getDeviceScannerObserver(): DiscoverListener = scannerObserver

    /**
     * Returns null when the device passed in is not a CombinedDevice. That leaves v3Device null,
     * so onCreate registers no device listener.
     */
    override fun getSelectedDevice(): CombinedDevice? = device as? CombinedDevice

    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    override fun getTag(): String = TAG

    /**
     * This assumes the device is a CombinedDevice, because the cast throws on first access
     * otherwise. The helper is only built when it is first needed.
     */
    private val helper: HybridV3Helper by lazy {
        // The bridge is passed as a lambda, so each call reads the value held by bridgeValue at
        // that moment and not the value at construction.
        HybridV3Helper(
            selectedDevice as CombinedDevice,
            viewModelScope,
            { webBridge }
        )
    }

    private val v3Device: CombinedDevice?
        get() = selectedDevice

    private val deviceListener = object : DeviceListener, UpnpEventListener, SessionListener, PlayerListener {

        override fun onActionResult(response: ActionResult) {
            // Failed results are dropped here, so the helper is only told about successful
            // actions.
            if (!response.isSuccess()) return
            // Device callbacks may arrive on any thread, so the helper call is moved to the main
            // dispatcher.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                helper.notifyFusionResponse(response)
            }
        }

        override fun onChannelEvent(channel: String, event: String, properties: String?) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                helper.notifyFusionEvent(channel, event, properties)
            }
        }

        override fun onPassThrough(command: String, payload: String?) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                helper.notifyFusionCommand(command, payload)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        DebugLog2.debug(TAG) { "onCreate() >>> device[${device.getUuid()}]" }
        v3Device?.addListener(deviceListener)
        // Account updates are registered whatever type the device is. accountListener is declared
        // further down but is already set when construction ends, before the lifecycle can call
        // onCreate.
        AccountManager.addListener(accountListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        DebugLog2.debug(TAG) { "onDestroy() >>> device[${device.getUuid()}]" }
        // Mirrors onCreate so that neither listener keeps sending events to this view model after
        // it is destroyed.
        v3Device?.removeListener(deviceListener)
        AccountManager.removeListener(accountListener)
    }

    // The device listener takes no connection status, so the listener is not kept.
    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
    }

    // The lock state is not used by this view model.
    override fun setDeviceStatusLock(lock: Locked) {
    }

    private val accountListener = object : AccountListener {
        // Rereads AccountManager.customer each time instead of using a value passed in.
        private fun notifyAccountInfo() {
            val customer = AccountManager.customer
            DebugLog2.debug(TAG) { "notifyAccountInfo() >>> customer:${JsonUtils.toJson(customer)}" }
            val data = customer?.run {
                JsonConverter.toJSONObject(AccountInfo(customerId, customerNo, firstName, lastName, email, c_countryCode))
            } ?: JSONObject()
            DebugLog2.debug(TAG) { "notifyAccountInfo() >>> AccountInfo:${JsonUtils.toJson(data)}" }
            webBridge?.onJsonEvent("accountInfo", data)
        }

        override fun onLoggedOut() {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                notifyAccountInfo()
            }
        }

        // The customer passed in is ignored; notifyAccountInfo reads the current one itself.
        override fun onCustomerChanged(customer: Customer) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                notifyAccountInfo()
            }
        }
    }

    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (event: String, rc: String?, data: Any?) -> Unit
    ): Boolean {
        // Only a false result from the inherited handler passes the event on to handleEvent.
        val it = super.processCustomEventAsync(activity, eventName, data, callback)
        if (!it) {
            // Uses the stored activity while it is still alive and falls back to the activity
            // passed in once the weak reference is cleared.
            activityRef.get()?.let { it2 -> handleEvent(it2, eventName, data, callback) } ?: handleEvent(activity, eventName, data, callback)
        }
        // Always returns true, so the caller treats every event as handled even when it is only
        // given a plain success reply.
        return true
    }

    fun handleEvent(ctx: Context, eventName: String?, data: JsonObject?, callback: (event: String, rc: String?, data: Any?) -> Unit) {
        DebugLog2.debug(TAG) { "handleEvent() >>> event[$eventName] ${data?.toString()}" }
        // Returns as soon as the coroutine is launched; the callback runs later on the main
        // dispatcher.
        coroutineScope.launch(AppDispatchers.mainDispatcher) {
            // Only requestFusionData is passed to the helper. Every other event name, including
            // null, gets replySuccess without any other action.
            if (eventName == "requestFusionData") {
                helper.handleRequestFusionData(ctx, data, callback)
            }
            else callback.replySuccess()
        }
    }

    companion object {
        private const val TAG = "ShortcutAdaptiveViewModel"
    }
}
