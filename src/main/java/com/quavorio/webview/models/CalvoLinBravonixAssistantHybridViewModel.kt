/*
 * Drives a web page that shows the Bravonix assistant state of one CalvoLin device, which is
 * looked up again by uuid in DeviceStore each time it is needed. The lifecycle sets the flow:
 * onCreate requests mic info when the device supports it, onResume registers deviceListener and
 * pushes device, Bravonix and nearby-broadcaster info, and onPause unregisters the listener.
 * Device callbacks switch to the main dispatcher before they refresh the page or post
 * HybridUiEvents to stateLiveData. Calls from the page arrive in processCustomEventAsync, which
 * passes them to shared handlers that reply through the JS callback. The two top-level extensions
 * send the Bravonix info and the nearby broadcaster list to any IHybridViewModel.
 */
package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.google.gson.JsonObject
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.util.Tools
import com.quavorio.buildBravonixInfo
import com.quavorio.handleChangeBravonixBroadcastConnection
import com.quavorio.handleChangeBravonixBroadcastScanStatus
import com.quavorio.webview.JSNearbyBravonixBroadcasterInfo
import com.quavorio.getDeviceKind
import com.quavorio.isTrue
import com.quavorio.queryBravonixInfo
import com.quavorio.handleSetBravonixBroadcaster
import com.quavorio.log.DebugLog2
import com.quavorio.webview.BravonixAssistantHybridActivity
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.JsEventCallback
import app.ids.ResourceIds3
import app.device.listener.CalvoLinListener
import app.thread.AppDispatchers
import device.control.CalvoLinCommands
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Hybrid page view model for the Bravonix assistant of one CalvoLin device, found by uuid. It
 * holds the activity only weakly so it does not keep the activity alive.
 */
class CalvoLinBravonixAssistantHybridViewModel(
    weakActivity: WeakReference<BravonixAssistantHybridActivity>,
    uuid: String,
    launcher: ActivityResultLauncher<Intent>?
) : AAHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {

    /**
     * Only a weak reference, so get() may return null; each finish() call here goes through ?. and
     * is skipped once the activity has been collected.
     */
    private val activityRef = weakActivity
    private val deviceUuid = uuid
    /**
     * Null until setWebBridge is called; getWebBridge returns whatever was last set.
     */
    private var hybridHost: JsEventCallback? = null
    private val activityLauncher: ActivityResultLauncher<Intent>? = launcher
    /**
     * Built once, when the model is constructed, and returned unchanged by
     * getDeviceScannerObserver.
     */
    private val hybridConfig = createDeviceScannerObserver()
    /**
     * Written with setValue, which LiveData allows only on the main thread; this is why every
     * listener callback below launches on the main dispatcher first.
     */
    private val stateLiveData = MutableLiveData<HybridUiEvent>()
    private val logTag = CalvoLinBravonixAssistantHybridViewModel::class.java.simpleName
    /**
     * Invoked, when set, before the matching UI refresh in the GATT and BR/EDR callbacks, and
     * exposed through getGattListener and getBrEdrListener.
     */
    private var gattListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    /**
     * Holds the callback of the latest custom event that the base class did not handle.
     */
    private var customEventCallback: ((String, String?, Any?) -> Unit)? = null

    /**
     * Registered in onResume and removed in onPause, so its callbacks arrive only while the page
     * is resumed. Each one launches in viewModelScope, so pending work is cancelled when the view
     * model is cleared.
     */
    private val deviceListener = object : CalvoLinListener {
        override fun onDeviceNameChanged(name: String) {
            coroutineScope.launch(AppDispatchers.mainDispatcher) {
                notifyDeviceInfo()
            }
        }

        override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
            brEdrListener?.invoke(status, session)
            coroutineScope.launch(AppDispatchers.mainDispatcher) {
                notifyDeviceInfo()
            }
        }

        override fun onSyncStarted() {
            coroutineScope.launch(AppDispatchers.mainDispatcher) {
                notifyDeviceInfo()
            }
        }

        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            DebugLog2.info(tag) { "onGattStatusChanged() >>> status:$status" }
            gattListener?.invoke(status, session)
            coroutineScope.launch(AppDispatchers.mainDispatcher) {
                // A disconnect posts EmptyEvent instead of refreshing. Every other status sends
                // fresh device info.
                if (status == EnumConnectionStatus.DISCONNECTED) {
                    stateLiveData.setValue(HybridUiEvent.EmptyEvent)
                } else {
                    notifyDeviceInfo()
                }
            }
        }

        override fun onBravonixAssistantSourceChanged() {
            super.onBravonixAssistantSourceChanged()
            DebugLog2.info(tag) { "onBravonixAssistantSourceChanged()" }
            coroutineScope.launch(AppDispatchers.mainDispatcher) {
                // selectedDevice is fetched from DeviceStore again here and may now be null; both
                // helpers accept null.
                handleConnectedDeviceChanged(selectedDevice)
                handleNearbyBravonixBroadcasters(selectedDevice)
            }
        }

        override fun onDeviceInfoUpdate() {
            // Returns before launching anything if the device is no longer in DeviceStore.
            val device = selectedDevice ?: return
            coroutineScope.launch(AppDispatchers.mainDispatcher) {
                notifyDeviceInfo()
                // Wired CalvoLin models cannot use Bravonix. The toast is posted before EmptyEvent
                // so the message is emitted ahead of the empty event.
                if (Tools.isWiredCalvoLin(device)) {
                    DebugLog2.info(tag) { "notifyDeviceBravonixBroadcastInfo() >>> Bravonix is not available, finish activity." }
                    val errorMsg = StringUtils.getString(ResourceIds3.bravonixUnavailableMessage)
                    stateLiveData.setValue(HybridUiEvent.ShowToast(errorMsg, 0))
                    stateLiveData.setValue(HybridUiEvent.EmptyEvent)
                }
            }
        }

        override fun onGeneralMicChanged(generalMicInfo: GeneralMicInfo) {
            super.onGeneralMicChanged(generalMicInfo)
            coroutineScope.launch(AppDispatchers.mainDispatcher) {
                // Only logs the current mic state (see notifyMicEffectInfoOf).
                notifyMicEffectInfo()
            }
        }
    }

    override fun getDeviceScannerObserver(): DiscoverListener = this.hybridConfig

    override fun getStateLiveData(): LiveData<HybridUiEvent> {
        return stateLiveData
    }

    fun getBrEdrListener(): ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? {
        return brEdrListener
    }

    fun getGattListener(): ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? {
        return gattListener
    }

    override fun getTag(): String = logTag

    override fun getCoroutineScope(): CoroutineScope {
            // viewModelScope is cancelled when the view model is cleared, and that stops every
            // coroutine launched through coroutineScope.
            return viewModelScope
        }

    override fun getSelectedDevice(): CalvoLinDevice? {
            // Looked up on every access, never cached. If the device leaves DeviceStore, later
            // calls get null.
            return DeviceStore.findCalvoLinDevice(deviceUuid)
        }

    override fun getWebBridge(): JsEventCallback? {
        return hybridHost
    }

    /**
     * Closes the page when no device matches the uuid. Bravonix features are applied only for a
     * found device.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner);
        val device = this.selectedDevice;
        // A missing device closes the page and skips applyBravonixFeature, so no mic request is
        // sent.
        if (device == null) {
            DebugLog2.error(tag) { "onCreate() >>> cant find device instance by uuid[$deviceUuid]" }
            activityRef.get()?.finish()
            return
        }
        applyBravonixFeature();
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        DebugLog2.debug(tag) { "onResume() >>> UUID[$deviceUuid]" };
        // Looked up again because the device may have been removed since onCreate.
        val device = DeviceStore.findCalvoLinDevice(deviceUuid)

        if (device == null) {
            DebugLog2.error(tag) { "onResume() >>> cant find device instance by UUID[$deviceUuid]" };
            activityRef.get()?.finish()
            return
        }

        // Registering before the first notify means changes made after this snapshot still reach
        // the page.
        device.addListener(deviceListener)
        this.notifyDeviceInfo();
        coroutineScope.launch(AppDispatchers.mainDispatcher) {
            handleConnectedDeviceChanged(device)
            handleNearbyBravonixBroadcasters(device);
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // If the device has already left DeviceStore, removeListener is skipped.
        this.selectedDevice?.removeListener(deviceListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun setWebBridge(bridge: JsEventCallback?) {
        this.hybridHost = bridge
    }

    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ): Boolean {
        // The base class gets the first chance. A true result there means the event was already
        // answered.
        if (super.processCustomEventAsync(activity, eventName, data, callback)) {
            return true
        }
        this.customEventCallback = callback
        DebugLog2.warn(tag) { "onCustomEvent() >>> eventName: $eventName" }
        // Returns false for any other activity type, and no callback is sent.
        activity as? BravonixAssistantHybridActivity ?: return false
        when (eventName) {
            "changeBravonixBroadcastScanStatus" -> {
                handleChangeBravonixBroadcastScanStatus(tag, selectedDevice, data, callback)
            }

            "changeBravonixBroadcastConnection" -> {
                handleChangeBravonixBroadcastConnection(
                    tag, selectedDevice, data, callback
                )
            }

            "setBravonixBroadcaster" -> {
                handleSetBravonixBroadcaster(tag, selectedDevice, data, callback)
                // Refreshes the Bravonix info at once from the device's cached state, after the
                // set request has been handed off.
                handleConnectedDeviceChanged(selectedDevice)
            }

            "getDeviceInfo" -> {
                val device = selectedDevice
                if (device == null) {
                    DebugLog2.warn(tag) { "handleGetDeviceInfo() >>> device is null" }
                    // "-1" tells the page there is no device, and the method still returns true.
                    callback.invoke("-1", null, null)
                    return true
                }
                val deviceKind = getDeviceKind(device)
                device.reqDeviceInfo(deviceKind);
                // Feature info is requested only while none is cached, so repeated getDeviceInfo
                // calls do not request it again.
                if (device.getCalvoLinDevFeat() == null) {
                    device.reqDeviceFeatureInfo(deviceKind)
                }
                // Replies "0" as soon as the requests are issued, not when the device answers.
                // Updated data comes later through onDeviceInfoUpdate.
                callback.invoke("0", null, null)
                this.notifyDeviceInfo();
            }

            "getBravonixInfo" -> {
                queryBravonixInfo(
                    tag, selectedDevice, data, callback
                )
            }
        }
        // Any other event name also returns true, but it receives no callback.
        return true;
    }

    private fun daisyChainWiredMessage(): String { return "notifyDeviceInfo() >>> bravonix assistant is not available with daisy chainplugged in." }
    private fun notifyDeviceInfoMissingMessage(model: CalvoLinBravonixAssistantHybridViewModel): String { return "notifyDeviceInfo() >>> cant find device instance by uuid[${model.deviceUuid}]" }

    private fun notifyDeviceInfo() {
        val device = this.selectedDevice
        if (device == null) {
            DebugLog2.error(tag) { notifyDeviceInfoMissingMessage(this) }
            return
        }
        // The bean is built before the wired check, so a wired device builds one and then discards
        // it.
        val iMonDeviceInfo = with(BeanMap) { device.toCalvoLinDeviceInfo() }

        // A device in the wired party state closes the page instead of updating it.
        if (device.partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_WIRED) {
            DebugLog2.debug(tag) {daisyChainWiredMessage()}
            activityRef.get()?.finish()
            return
        }
        notifyDeviceInfo2(iMonDeviceInfo)
    }

    private fun applyBravonixFeature() {
        // Does nothing when the device is missing or its feature info is not cached yet. Mic info
        // is requested only when the mic-support flag is true.
        this.selectedDevice?.also { device ->
            device.getCalvoLinDevFeat()?.also {
                if (it.isSupportJaldeTraMic().isTrue()) {
                    device.reqMicInfo(getDeviceKind(device))
                }
            }
        }
    }


    private fun micEffectDeviceNullMessage(): String { return "notifyMicEffectInfo() >>> device is null" }
    private fun notifyMicEffectInfo() {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(tag) { micEffectDeviceNullMessage() }
            return
        }
        // The three mic values are read when the coroutine runs. It has no explicit dispatcher, so
        // it uses viewModelScope's default, which is the main thread.
        coroutineScope.launch {
            notifyMicEffectInfoOf(
                device,
                device.getGeneralMicInfo(),
                device.wirelessMicInfo,
                device.karaokeMicEq
            )
        }
    }

    /** The mic-effect notify for a CalvoLin device: only logged. */
    private fun notifyMicEffectInfoOf(device: CalvoLinDevice, generalMic: Any?, wirelessMic: Any?, karaokeMicEq: Any?) {
        DebugLog2.debug(tag) { "notifyMicEffectInfoOf() >>> ${device.uuid} $generalMic $wirelessMic $karaokeMicEq" }
    }

    companion object {}
}

/** The page's Bravonix info, built from the device's cached assistant state (this page and AbsPBProtocolHybridViewModel). */
internal fun IHybridViewModel<*, *, *, *, *, *, *>.handleConnectedDeviceChanged(device: CalvoLinDevice?) {
    // A null device is passed straight to buildBravonixInfo, and the result is always sent to the
    // page.
    notifyBravonixInfo(buildBravonixInfo(device))
}

/** A missing source list gives an empty list, so the page is still told there is none nearby. */
internal fun IHybridViewModel<*, *, *, *, *, *, *>.handleNearbyBravonixBroadcasters(device: CalvoLinDevice?) {
    // map keeps the order of sourceList, so three sources give three broadcasters in the same
    // order.
    val broadcasters = device?.scanCallback?.sourceList.orEmpty().map { it.toJsBroadcaster() }
    notifyNearbyBravonixBroadcasters2(JSNearbyBravonixBroadcasterInfo(broadcasters))
}
