package com.quavorio.shortcut

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.log.DebugLog2
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.protocol.CacheManager
import com.quavorio.webview.models.protocol.EnumCacheType
import com.quavorio.webview.models.protocol.GetCacheResponse
import com.quavorio.webview.models.protocol.GetDeviceCache
import com.quavorio.webview.models.protocol.HybridV3Helper
import com.quavorio.webview.models.protocol.JsonConverter
import com.quavorio.webview.models.protocol.SetDeviceCache
import com.quavorio.webview.models.replySuccess
import com.quavorio.webview.models.replyWithError
import com.galsaza.model.DeviceItem

import app.thread.AppDispatchers
import app.locale2.JsonUtils

import device.control.DeviceControlCallbacks

import app.device.listener.DeviceListener
import app.device.listener.PlayerListener
import app.device.listener.SessionListener
import com.quavorio.support.UpnpEventListener

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import action.ActionResult

class ShortcutsSettingHybridViewModel(
    private val weakActivity: WeakReference<Activity?>,
    private val device: BaseDevice<*, *, *, *, *, *>,
) :
    DCHybridViewModelDelegate<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice>() {

    companion object {
        private const val TAG = "ShortcutsSettingHybridViewModel"
    }

    override fun getTag(): String = TAG

    /**
     * Null when the device is not a V3BaseDevice, in which case the device listener is never
     * registered or unregistered.
     */
    override fun getSelectedDevice(): CombinedDevice? = device as? CombinedDevice

    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    private var webBridge: JsEventCallback? = null

    override fun getWebBridge(): JsEventCallback? = webBridge

    override fun setWebBridge(bridge: JsEventCallback?) {
        webBridge = bridge
    }

    private var gattConnectionListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null

    private var brEdrConnectionListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    private val deviceScannerObserver: DiscoverListener = createDeviceScannerObserver()

    override fun getDeviceScannerObserver(): DiscoverListener = deviceScannerObserver

    /**
     * Built on first use, so the V3BaseDevice cast runs only when an event or request first
     * reaches the helper. The lambda reads webBridge at call time, so a bridge assigned later is
     * still used.
     */
    private val helper: HybridV3Helper by lazy {
        HybridV3Helper(device as CombinedDevice, viewModelScope) {
            webBridge
        }
    }

    private val deviceListener = object : DeviceListener, UpnpEventListener, SessionListener, PlayerListener {
        override fun onChannelEvent(channel: String, event: String, properties: String?) {
            //handle device channel events
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                helper.notifyFusionEvent(channel, event, properties)
            }
        }

        override fun onPassThrough(command: String, payload: String?) {
            //handle device command payload
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                helper.notifyFusionCommand(command, payload)
            }
        }

        override fun onActionResult(response: ActionResult) {
            //handle device response, only successful ones are forwarded
            if (!response.isSuccess) return
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                helper.notifyFusionResponse(response)
            }
        }
    }

    /**
     * Handles custom events that the base delegate did not consume.
     *
     * @param ctx The context passed on to the handler
     * @param eventName The identifier string that specifies the type of event
     * @param data Additional event data provided as a JsonObject
     * @param callback The callback passed on to the handler
     */
    private fun handleEvent(
        ctx: Context,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit,
    ) {
        DebugLog2.debug(TAG) { "handleEvent() >>> event[$eventName] ${data?.toString()}" }
        // Handling is launched, not awaited, so processCustomEventAsync returns before the helper has run.
        getCoroutineScope().launch(AppDispatchers.mainDispatcher) {
            // "requestFusionData" and the device cache's set and get are handled; any other name,
            // or a null name, is silently dropped.
            when (eventName) {
                "requestFusionData" -> helper.handleRequestFusionData(ctx, data, callback)
                "setDeviceCache" -> setDeviceCache(data, callback)
                "getDeviceCache" -> getDeviceCache(data, callback)
            }
        }
    }

    /**
     * Keeps the page's value under its key in this device's cache of the tier that its type names,
     * as JSON text (the shortcuts setting, "shortcuts_config" in STORAGE, is what the product card
     * reads). A request without a key or with an unknown type is answered with an error.
     */
    private fun setDeviceCache(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val request = JsonUtils.fromJson(data?.toString(), SetDeviceCache::class.java)
        val key = request?.key
        val type = EnumCacheType.fromValue(request?.type)
        if (key.isNullOrEmpty() || type == null) {
            callback.replyWithError()
            return
        }
        CacheManager.putValue(device.uuid, key, type, request.value?.toString())
        callback.replySuccess()
    }

    /**
     * Answers the value kept under the page's key in this device's cache (no value when none is
     * kept); a request without a key or with an unknown type is answered with an error.
     */
    private fun getDeviceCache(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val request = JsonUtils.fromJson(data?.toString(), GetDeviceCache::class.java)
        val key = request?.key
        val type = EnumCacheType.fromValue(request?.type)
        if (key.isNullOrEmpty() || type == null) {
            callback.replyWithError()
            return
        }
        val value = CacheManager.getValue(device.uuid, key, type)?.let { JsonParser.parseString(it) }
        callback.replySuccess(JsonConverter.toJSONObject(GetCacheResponse(value)))
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        gattConnectionListener = listener
    }

    override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        brEdrConnectionListener = listener
    }

    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit,
    ): Boolean {
        val result = super.processCustomEventAsync(activity, eventName, data, callback)
        if (!result) {
            // The weak reference may already be cleared; fall back to the activity passed in.
            val ctx = weakActivity.get() ?: activity
            handleEvent(ctx, eventName, data, callback)
        }
        // Always reports the event as consumed, including names neither the base delegate nor
        // handleEvent recognises.
        return true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        DebugLog2.debug(TAG) { "onDestroy() >>> device[${device.uuid}]" }
        // Pairs with the registration in onCreate so the listener does not outlive this view
        // model.
        getSelectedDevice()?.removeListener(deviceListener)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        DebugLog2.debug(TAG) { "onCreate() >>> device[${device.uuid}]" }
        getSelectedDevice()?.registerListener(deviceListener)
    }
}
