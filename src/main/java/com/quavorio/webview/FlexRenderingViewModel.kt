/*
 * View model behind FlexRenderingActivity for one CombinedDevice, filling in the hooks of
 * DCHybridViewModelDelegate with concrete types. It supplies the selected device, a scanner
 * observer, viewModelScope and a tag, and it stores the web bridge and connection listeners.
 * Custom events go first to the inherited handler, then "requestFusionData" goes to a lazily built
 * HybridV3Helper. Any other event returns false, so the activity answers "-1". The activity sets
 * the bridge after construction, so the helper reads it through a lambda.
 */
package com.quavorio.webview

import com.quavorio.webview.models.webBridge
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.log.DebugLog2
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.protocol.HybridV3Helper
import com.galsaza.model.DeviceItem
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.CoroutineScope

class FlexRenderingViewModel(private val device: CombinedDevice) :
    DCHybridViewModelDelegate<
            DeviceControlCallbacks,
            Any,
            V3BTDevice,
            OneRole,
            OneBravonixRole,
            DeviceItem,
            CombinedDevice
            >() {

    // Backing store for the web bridge accessors; null until the activity assigns it.
    private var bridgeValue: JsEventCallback? = null
    override fun getWebBridge(): JsEventCallback? = bridgeValue
    override fun setWebBridge(bridge: JsEventCallback?) {
        bridgeValue = bridge
    }
    private val tag: String = "FlexRenderingViewModel"

    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? =
        null

    // Holds only the latest listener: a second call replaces the first, and passing null clears
    // it, as addBrEdrConnectionListener does for its own field.
    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        gattStatusListener = listener
    }

    private var brEdrStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? =
        null

    override fun getSelectedDevice(): CombinedDevice {
        return device
    }

    // Built once during construction, so getDeviceScannerObserver returns the same instance on
    // every call.
    private val manager: DiscoverListener = createDeviceScannerObserver()
    override fun getDeviceScannerObserver(): DiscoverListener {
        return manager
    }

    override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        brEdrStatusListener = listener
    }

    // viewModelScope is cancelled when the view model is cleared, which also stops work the helper
    // launches in it.
    override fun getCoroutineScope(): CoroutineScope {
        return viewModelScope
    }

    // Returns true only for event names matched below. Unmatched names return false and never
    // invoke the callback here.
    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (code: String, message: String?, result: Any?) -> Unit
    ): Boolean {
        // 处理从DCHybridViewModelDelegate，继承而来的共同事件。
        if (super.processCustomEventAsync(activity, eventName, data, callback)) return true
        // 开始处理当前页面的自定义事件
        DebugLog2.debug(tag) { customEventMessage(eventName, data) }

        // A null eventName falls through to else and is reported as unhandled.
        when (eventName) {
            "requestFusionData" -> {
                // The helper receives the callback and replies to the page itself.
                helper.handleRequestFusionData(activity, data, callback)
            }
            else -> return false
        }
        // true means the event was claimed here, not that the callback has already run.
        return true
    }

    // The helper reads the web bridge lazily, since it is attached after creation.
    private val helper: HybridV3Helper by lazy {
        // Device and scope are captured on the first "requestFusionData" event, when the lazy
        // block runs.
        HybridV3Helper(getSelectedDevice(), viewModelScope) { webBridge }
    }

    override fun getTag(): String {
        return tag
    }

    companion object {
        private inline fun customEventMessage(eventName: String?, data: JsonObject?): String {
            return "onCustomEvent() >>> event[$eventName] ${data?.toString()}"
        }
    }
}
