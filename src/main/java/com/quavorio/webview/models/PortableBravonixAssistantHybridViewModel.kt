/*
 * Connects one speaker, fixed at construction, to a hybrid web page: it answers the page's custom
 * events and pushes device, radio and nearby-broadcaster data back through the base delegate's
 * notify methods. Each resume registers a device listener and pushes the full state, and each
 * pause removes that listener, so device callbacks only reach this screen while it is in the
 * foreground. Page events go to the base delegate first, and only the events it does not consume
 * reach a fixed set of names handled here or by PortableBravonixAssistantHelper. Several paths
 * close the activity instead of updating the page, through a weak reference that does nothing once
 * the activity is gone.
 */
package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import com.quavorio.webview.BravonixAssistantHybridActivity
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.JSNearbyBravonixBroadcasterInfo
import com.quavorio.webview.PortableBravonixAssistantHelper
import app.device.listener.PortableDeviceListener
import app.device.listener.PlayerListener
import app.device.listener.SessionListener
import app.thread.AppDispatchers
import device.control.PortableCommands
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bridges one portable speaker to the Bravonix assistant web page. It answers the page's custom
 * events and pushes device, radio and broadcaster state to it.
 */
class PortableBravonixAssistantHybridViewModel(
    weakActivity: WeakReference<BravonixAssistantHybridActivity>,
    device: V2DeviceProxy,
    launcher: ActivityResultLauncher<Intent>?
) : AAHybridViewModelDelegate<PortableCommands, Any, V2BTDevice, GeneralRole, GeneralRole, V2BTDevice, V2DeviceProxy>() {
    /**
     * Shared by every DebugLog2 call here and returned by getTag.
     */
    private val tag = "PortableBravonixAssistantHybridViewModel"

    /**
     * Held weakly so this view model does not keep the activity alive; every use goes through
     * get() and is skipped when the reference is cleared.
     */
    private val activityRef: WeakReference<BravonixAssistantHybridActivity> = weakActivity
    private val device: V2DeviceProxy  = device
    private val launcher: ActivityResultLauncher<Intent>? = launcher
    /**
     * Created once at construction and handed out unchanged by getDeviceScannerObserver.
     */
    private val reporter = createDeviceScannerObserver()
    /**
     * Exposed only as read-only LiveData through getStateLiveData.
     */
    private val uiState = MutableLiveData<HybridUiEvent>()
    /**
     * Null until setWebBridge is called; getWebBridge returns whatever was last set.
     */
    private var webHost: JsEventCallback? = null

    /**
     * Overwritten with the callback of each event that the base delegate did not consume.
     */
    private var pendingCallback: ((String, String?, Any?) -> Unit)? = null


    /**
     * One instance implements all three listener interfaces, so a single addListener in onResume
     * and removeListener in onPause cover them together.
     */
    private val deviceListener: PortableDeviceListener = object : PortableDeviceListener,
        SessionListener, PlayerListener {
        // Connection state changes are not handled by this screen
        override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
        }

        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
        }

        // PortableDeviceListener
        override fun onChargingStopped() {
            // Runs the interface's default behaviour before re-sending radio info and then the
            // broadcaster list, in that order.
            super<PortableDeviceListener>.onChargingStopped()
            DebugLog2.info(tag) { "onBravonixAssistantSourceChanged()" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                sendRadioInfo()
                sendBroadcasterList()
            }
        }

        override fun onPlaybackStarted() {
            // Comparing with true turns a null answer into false, so only a confirmed connected
            // mic closes the screen.
            val isMicConnected = getSelectedDevice()?.isMicConnected() == true
            DebugLog2.info(tag) { "onMicStatusUpdated() >>> isMicConnected:$isMicConnected" }
            if (isMicConnected) {
                DebugLog2.info(tag) { "onMicStatusUpdated() >>> mic connected, finishing activity" }
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    activityRef.get()?.finish()
                }
            }
        }

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Registering and then pushing all three payloads means the page is fully refreshed every
        // time the screen returns to the foreground.
        getSelectedDevice().addListener(this.deviceListener)
        notifyDeviceInfo()
        sendRadioInfo()
        sendBroadcasterList()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Pairs with the addListener in onResume.
        getSelectedDevice()?.removeListener(this.deviceListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun getTag() = tag
    override fun getStateLiveData(): LiveData<HybridUiEvent> =  this.uiState
    override fun getCoroutineScope(): CoroutineScope  = viewModelScope
    override fun getDeviceScannerObserver(): DiscoverListener = this.reporter
    /**
     * Always the same proxy passed to the constructor.
     */
    override fun getSelectedDevice(): V2DeviceProxy = this.device
    override fun getWebBridge(): JsEventCallback?  = this.webHost
    override fun setWebBridge(bridge: JsEventCallback?) {  this.webHost = bridge }

    /**
     * On success it replies "0" to the page first and then pushes the device info; without a
     * device it replies "-1" and pushes nothing.
     */
    private fun handleGetDeviceInfo(callback: (String, String?, Any?) -> Unit) {
        getSelectedDevice()?.let { device ->
            device.setDeviceKind(getDeviceKind(device))
            callback.invoke("0", null, null)
            notifyDeviceInfo()
        } ?: run {
            DebugLog2.warn(tag) { "handleGetDeviceInfo() >>> device is null" }
            callback.invoke("-1", null, null)
        }
    }

    private fun notifyDeviceInfo() {
        // The info is built before the party check, so it is built even when the screen closes
        // instead.
        val deviceInfo = with(BeanMap) { getSelectedDevice().toV2DeviceInfo() }
        // A wired party connection closes the screen rather than pushing device info to the page.
        if (getSelectedDevice().partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_WIRED) {
            DebugLog2.debug(tag) { "notifyDeviceInfo() >>> bravonix assistant is not available with daisy chain plugged in." }
            activityRef.get()?.finish()
        } else {
            notifyDeviceInfo2(deviceInfo)
        }
    }

    /**
     * Returns true when the event was handled here or by the base delegate, and false for any
     * other name so the caller can treat it as unhandled.
     */
    override suspend fun processCustomEventAsync(context: CommonHybridActivity, eventName: String?, data: JsonObject?, callback: (String, String?, Any?) -> Unit): Boolean {

        // The base delegate gets the first chance at each event. Only events it does not consume
        // reach the Bravonix-specific handlers below.
        if (super.processCustomEventAsync(context, eventName, data, callback)) {
            return true
        }
        val isConsumed = true
        pendingCallback = callback
        DebugLog2.warn(tag) { "onCustomEvent() >>> eventName: $eventName" }
        // Helper-routed events pass the page's raw JSON and the callback straight through, so the
        // helper is the one that answers the page.
        when (eventName) {
            "getDeviceInfo" -> handleGetDeviceInfo(callback)
            "getBravonixInfo" -> PortableBravonixAssistantHelper.getBravonixInfo(getSelectedDevice(), data, callback)
            "changeBravonixBroadcastScanStatus" -> PortableBravonixAssistantHelper.changeScanStatus(getSelectedDevice(), data, callback)
            "changeBravonixBroadcastConnection" -> PortableBravonixAssistantHelper.changeBroadcastConnection(getSelectedDevice(), data, callback)
            "setBravonixBroadcaster" -> PortableBravonixAssistantHelper.setBravonixBroadcaster(getSelectedDevice(), data, callback)
            else -> return false
        }
        return isConsumed
    }

    private fun sendRadioInfo() {
        // Rebuilt from the device's current state on every call, so each push carries fresh radio
        // info.
        val bravonixInfo = PortableBravonixAssistantHelper.buildBravonixInfo(getSelectedDevice())
        notifyBravonixInfo(bravonixInfo)
    }

    private fun sendBroadcasterList() {
        val assistantInfos = getSelectedDevice().bravonixInfos
        // A missing info object or missing list both become an empty list, so the page still
        // receives a broadcaster message, just with no entries.
        val sources = assistantInfos?.nearbySourceList.orEmpty()

        // Converts each source one by one and keeps the order; for example, three nearby sources
        // become three JS broadcasters in the same order.
        val broadcasters = sources.map { source ->
            source.toJsBroadcaster()
        }

        notifyNearbyBravonixBroadcasters2(JSNearbyBravonixBroadcasterInfo(broadcasters))
    }

    companion object {}
}
