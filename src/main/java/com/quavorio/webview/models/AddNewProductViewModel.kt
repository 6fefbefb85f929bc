/*
 * Connects a web page that adds new products to nearby-device scanning and to the signed-in
 * account, and reports both to the page as JSON events through the web bridge. Between onResume
 * and onPause, hmDeviceObserver receives scan batches. It throttles them, keeps only eligible
 * devices and sends them as "nearbyProducts". If a DiscoverModel set through updateModel names a
 * device in the batch before its timeout, the observer also sends "discoveredProduct" and posts
 * the stored device to the LiveData. Between onCreate and onDestroy, account changes trigger an
 * "accountInfo" event. Any event is dropped while no bridge has been set.
 */
package com.quavorio.webview.models

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.locale2.JsonUtils
import com.quavorio.LifeScanViewModel
import com.quavorio.bean.Customer
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.Tools
import com.quavorio.isBluetoothFeatureEnabled
import com.quavorio.isCachedLocally
import com.quavorio.isDeviceFamilySupported
import com.quavorio.isTrue
import com.quavorio.isV8Device
import com.quavorio.supportsBleAuthentication
import com.quavorio.log.DebugLog2
import com.quavorio.webview.BeanMap
import com.quavorio.webview.DiscoverModel
import com.quavorio.webview.AccountInfo
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.Locked
import com.quavorio.webview.NearbyProductList
import com.quavorio.webview.models.protocol.JsonConverter
import com.galsaza.model.DeviceItem
import com.galsaza.view.account.AccountListener
import com.galsaza.view.account.AccountManager
import app.productconfig.ProductConfigHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import device.control.DeviceControlCallbacks
import org.json.JSONObject
import app.thread.uiDispatcher
import java.lang.ref.WeakReference

/**
 * Extends LifeScanViewModel and implements IHybridViewModel, so lifecycle callbacks have to pick a
 * supertype explicitly when calling super.
 */
class AddNewProductViewModel(
    private val weakActivity: WeakReference<Activity>,
) : LifeScanViewModel(), IHybridViewModel<
        DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice> {

    companion object {
        /**
         * Passed to Tools.throttle with the time of the last accepted batch; when it returns
         * false, the whole batch is ignored.
         */
        const val THROTTLE_INTERVAL_MS = 3_000L
    }

    @Volatile
    private var locked = false
    /**
     * Replaced only by a batch with at least one eligible device, so a batch without any leaves
     * the previous list in place.
     */
    var deviceList: NearbyProductList? = null

    /**
     * Receives every JSON event; all sends use a safe call, so nothing is sent while this is null.
     */
    private var bridge: JsEventCallback? = null
    private var callback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var currentDevice: CombinedDevice? = null
    /**
     * The pending request to spot one product by pid, and the time it was set; together with the
     * model's timeout they decide whether a match still counts.
     */
    private var currentModel: DiscoverModel? = null
    private var modelTimestamp = 0L

    /**
     * Returned from getDeviceScannerObserver; this is a different listener from hmDeviceObserver,
     * which is the one registered in onResume.
     */
    private val observer = createDeviceScannerObserver()

    /**
     * Written only on the UI dispatcher when the requested product is found; callers see it
     * read-only through getDeviceLiveData.
     */
    private val liveData = MutableLiveData<BaseDevice<*, *, *, *, *, *>>()

    override fun getSelectedDevice(): CombinedDevice? = currentDevice

    override fun addGattConnectionListener(
        listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?
    ) {
        callback = listener
    }

    override fun setDeviceStatusLock(lock: Locked) {
        // Stores the lock's flag as a plain Boolean through isTrue.
        locked = lock.locked.isTrue()
    }

    /**
     * Starts the timeout window. Example: with timeout null the default 30_000 ms applies, so a
     * model set at t=1_000 still matches a batch at t=25_000, because 31_000 > 25_000.
     */
    fun updateModel(model: DiscoverModel) {
        currentModel = model
        modelTimestamp = System.currentTimeMillis()
    }

    /**
     * Both callbacks move onto the UI dispatcher in viewModelScope before notifying, so the bridge
     * is called from that dispatcher.
     */
    private val accountListener = object : AccountListener {
        override fun onLoggedOut() {
            viewModelScope.launch(uiDispatcher()) {
                notifyAccountInfo3()
            }
        }

        override fun onCustomerChanged(customer: Customer) {
            viewModelScope.launch(uiDispatcher()) {
                notifyAccountInfo3()
            }
        }

        // Reads AccountManager.customer rather than the callback argument; when there is no
        // customer, as after logout, the page receives an empty JSON object.
        private fun notifyAccountInfo3() {
            val customer = AccountManager.customer
            DebugLog2.debug(name) { "notifyAccountInfo() >>> customer:" + JsonUtils.toJson(customer) }
            val json: JSONObject = customer?.let {
                JsonConverter.toJSONObject(
                    AccountInfo(
                        customerId = customer.customerId,
                        customerNo = customer.customerNo,
                        firstName = customer.firstName,
                        lastName = customer.lastName,
                        email = customer.email,
                        countryCode = customer.c_countryCode
                    )
                )
            } ?: JSONObject()
            DebugLog2.debug(name) { "notifyAccountInfo() >>> AccountInfo:" + JsonUtils.toJson(json) }
            webBridge?.onJsonEvent("accountInfo", json)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Registration here pairs with the removal in onDestroy, so account events are only
        // forwarded during that span.
        AccountManager.addListener(accountListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        AccountManager.removeListener(accountListener)
    }

    fun notifyNearbyProducts(list: NearbyProductList?) {
        // The event name follows the function's.
        getWebBridge()?.onJsonEvent("nearbyProducts", JsonConverter.toJSONObject(list))
    }

    fun notifyDiscoveredProduct2(model: DiscoverModel) {
        // The event name follows the function's.
        getWebBridge()?.onJsonEvent("discoveredProduct", JsonConverter.toJSONObject(model))
    }

    private val hmDeviceObserver = object : DiscoverListener {
        // -1 means no batch has been accepted yet; Tools.throttle reports a new time through the
        // lambda, which stores it here.
        private var lastEventTime = -1L

        override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            if (!Tools.throttle(lastEventTime, THROTTLE_INTERVAL_MS) { lastEventTime = it }) return
            // The raw devices in buff are kept for pid matching below, while list holds their JS
            // form for the page.
            val buff = devices.filter {
                isEligibleDevice(it)
            }
            val list = buff.map { BeanMap.toJsDeviceInfoExt(it) }
            // Returning here also skips the pid match, so a requested product can only be reported
            // in a batch that yields a non-empty list.
            if (list.isEmpty()) {
                return
            }
            deviceList = NearbyProductList(list)
            // The coroutine reads deviceList when it runs on the UI dispatcher, not when it is
            // launched.
            viewModelScope.launch(uiDispatcher()) {
                notifyNearbyProducts(deviceList)
            }

            // return@run leaves only this block, while the plain return below exits
            // onDevicesFound, so at most one discoveredProduct event is sent per batch.
            run {
                val m = currentModel
                // With no pending model or a blank pid, there is nothing to match.
                if (m == null || m.pid.isNullOrBlank()) return@run
                buff.forEach { d ->
                    if (d.deviceId == currentModel?.pid) {
                        // The match counts only while modelTimestamp plus the timeout (30_000 ms
                        // when unset) is still in the future.
                        if (modelTimestamp + (currentModel?.timeout ?: 30_000L) > System.currentTimeMillis()) {
                            viewModelScope.launch(uiDispatcher()) {
                                // Clearing the model stops later batches from reporting the same
                                // product again; this happens when the coroutine runs, not at
                                // launch.
                                currentModel = null
                                notifyDiscoveredProduct2(DiscoverModel(pid = d.deviceId, discovered = true))
                                // A device without a uuid produces the event but leaves the
                                // LiveData unchanged.
                                d.uuid?.let { liveData.value = DeviceStore.getDeviceByUuid(it) }
                            }
                            return
                        }
                    }
                }
            }
        }

        override fun onDeviceAdded(baseDevice: BaseDevice<*, *, *, *, *, *>) {

        }

        override fun onConnectedDevices(list: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onConnectedDevices(list)
        }

        override fun onDisconnectedDevices(list: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onDisconnectedDevices(list)
        }

        override fun onDeviceRemoved(baseDevice: BaseDevice<*, *, *, *, *, *>) {
            super.onDeviceRemoved(baseDevice)
        }

        override fun onDeviceUpdated(baseDevice: BaseDevice<*, *, *, *, *, *>) {

        }

        override fun onConnectedDevicesChanged(list: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onConnectedDevicesChanged(list)
        }

        override fun onDisconnectedDevicesChanged(list: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onDisconnectedDevicesChanged(list)
        }

        override fun onError(i: Int) {

        }
    }

    /**
     * Whether a discovered device may be offered for adding: it has to be available in the region,
     * not cached locally and have the Bluetooth feature enabled. Combined devices must also be offline
     * and not advertising; CalvoLin, Home, Luxury, Cam and PartyBand devices must support BLE
     * authentication and pass the family and V8 checks. Any other device is rejected.
     */
    private fun isEligibleDevice(baseDevice: BaseDevice<*, *, *, *, *, *>): Boolean {
        if (baseDevice is CombinedDevice) {
            val info = baseDevice
            // A combined device counts only when it is fully offline: one that is online over
            // Wi-Fi or Bluetooth, or that is advertising, is rejected even if every other check
            // passes.
            return ProductConfigHelper.isAvailableInRegion(info.deviceId) && !info.isWiFiOnline() && !info.isAdvertising() && !info.isBtOnline() && !baseDevice.isCachedLocally() && baseDevice.isBluetoothFeatureEnabled
        } else if (baseDevice is CalvoLinDevice
            || baseDevice is HomeV5DeviceInfo
            || baseDevice is LuxuryV5DeviceInfo
            || baseDevice is CamV5DeviceInfo
            || baseDevice is PartyBandDevice
        ) {
            // Passing the family and V8 checks means both isDeviceFamilySupported and isV8Device
            // have to return false.
            return ProductConfigHelper.isAvailableInRegion(baseDevice.deviceId) && baseDevice.supportsBleAuthentication()
                    && !baseDevice.isCachedLocally()
                    && baseDevice.isBluetoothFeatureEnabled
                    && !baseDevice.isDeviceFamilySupported()
                    && !baseDevice.isV8Device()
        }

        return false
    }

    /**
     * Runs LifeScanViewModel's onResume, then IHybridViewModel's, and only then registers the
     * observer, so scan batches start arriving after both have run.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<LifeScanViewModel>.onResume(owner)
        super<IHybridViewModel>.onResume(owner)
        DeviceScanManager.addObserver(hmDeviceObserver)
    }

    override fun onPause(owner: LifecycleOwner) {
        super<IHybridViewModel>.onPause(owner)
        // Removing the observer here means batches reported while paused are never handled, and a
        // pending model can time out in the meantime.
        DeviceScanManager.removeObserver(hmDeviceObserver)
    }

    fun getDeviceLiveData(): LiveData<BaseDevice<*, *, *, *, *, *>> {
        return liveData
    }

    /**
     * viewModelScope is cancelled when the ViewModel is cleared, which also cancels any
     * notification still waiting to run.
     */
    override fun getCoroutineScope(): CoroutineScope = viewModelScope
    override fun getWebBridge(): JsEventCallback? = bridge

    override fun setWebBridge(bridge: JsEventCallback?) {
        this.bridge = bridge
    }

    override fun getTag(): String {
        return tag
    }

    /**
     * name is also the tag used by the account debug logs; it holds the same string as tag.
     */
    override fun getLogTag(): String {
        return name
    }

    override fun getDeviceScannerObserver(): DiscoverListener {
        return this.observer
    }

    private val tag = "AddNewProductViewModel"
    private val name = "AddNewProductViewModel"
}
