/*
 * View model for a hybrid web screen that leaves most event handling to DCHybridViewModelDelegate
 * and supplies only the state the delegate asks for. The host registers the JS bridge and the GATT
 * and BR/EDR status listeners through setters, and each setter simply replaces the stored value.
 * The scanner observer is created once, at construction. Custom events go to the delegate first,
 * and only "dismissWhatsNewDialog" is handled here, by finishing the activity.
 */
package com.quavorio.webview.models

import android.app.Activity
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
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.JsEventCallback
import com.galsaza.model.DeviceItem
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference

class WhatIsNewViewModel(private val weakActivity: WeakReference<Activity>, private val device: CombinedDevice?) : DCHybridViewModelDelegate<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice>() {
    /**
     * getWebBridge hands back this stored bridge, and setWebBridge(null) clears it.
     */
    private var webBridge: JsEventCallback? = null
    /**
     * Only the most recently registered listener is kept, and passing null removes it; the BR/EDR
     * listener below follows the same rule.
     */
    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? =
        null
    private var brEdrStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? =
        null
    /**
     * Built once during construction by the delegate's createDeviceScannerObserver, so every
     * getDeviceScannerObserver call returns this same instance.
     */
    private val delegateSession: DiscoverListener = createDeviceScannerObserver()
    private val logTag = "WhatIsNewViewModel"
    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        this.gattStatusListener = listener
    }

    override fun setWebBridge(bridge: JsEventCallback?) {
        this.webBridge = bridge
    }

    override fun getDeviceScannerObserver(): DiscoverListener {
        return delegateSession
    }

    override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        this.brEdrStatusListener = listener
    }

    override fun getWebBridge(): JsEventCallback? {
        return webBridge
    }

    /**
     * Coroutines the delegate launches in this scope are cancelled when the view model is cleared.
     */
    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    override fun getTag(): String = logTag

    /**
     * Returns true for every event, whether or not anything recognised it.
     */
    override suspend fun processCustomEventAsync(activity: CommonHybridActivity, eventName: String?, data: JsonObject?, callback: (String, String?, Any?) -> Unit): Boolean {
        // The delegate gets the first chance at the event, and if it reports the event as handled,
        // nothing below runs.
        val result = super.processCustomEventAsync(activity, eventName, data, callback)

        if (result) {
            return true
        } else {
            // Unknown event names fall through with no action and no callback invocation.
            when (eventName) {
                "dismissWhatsNewDialog" -> {
                    // Finishes the host activity, running any shared-element exit transition
                    // first, and the callback is not invoked for this event.
                    activity.finishAfterTransition()
                }
            }
        }
        return true
    }


    /**
     * Returns the device passed at construction, which may be null.
     */
    override fun getSelectedDevice(): CombinedDevice? = device

    companion object {}
}
