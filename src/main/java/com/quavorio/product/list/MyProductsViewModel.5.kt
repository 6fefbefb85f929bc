package com.quavorio.product.list

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.config.CombinationItem
import app.device.listener.DeviceListener
import app.device.listener.CalvoLinListener
import app.device.listener.PortableDeviceListener
import app.calvolin.ui.OneDeviceRearsWrapper
import app.thread.AppDispatchers
import com.quavorio.LifeScanViewModel
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.disconnectBrEdrSession
import com.quavorio.connect.disconnectGattSession
import com.quavorio.connect.stopDeviceService
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.HmDeviceObserver
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.isBravonixCapableDevice
import com.quavorio.isBluetoothFeatureEnabled
import com.quavorio.isSpecialProductModel
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.ota.v5.isEnabled
import com.quavorio.product.list.counterfeit.CounterfeitEvent
import com.quavorio.v5protocol.V5Listener
import com.ralteto.one.configuration.impl.MainThreadRunner
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class MyProductsViewModel(application: Application) : LifeScanViewModel(application) {

    companion object {
        private const val TAG = "MyProductsViewModel"
    }

    private val logTag = TAG

    private val groupInfoList = MutableLiveData<List<GetGroupInfo>>()

    // 用于存储 One 设备对象的 LiveData
    private val deviceList = MutableLiveData<List<OneDeviceRearsWrapper>>()

    private val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()

    // 保存所有设备
    private val devices = CopyOnWriteArrayList<BaseDevice<*, *, *, *, *, *>>()

    private val deviceSessions = ConcurrentHashMap<String, DeviceListener>()

    // 管理Partybox会话
    private val calvoLinListeners = ConcurrentHashMap<String, CalvoLinListener>()

    // 管理便携式设备
    private val portableListeners =
        ConcurrentHashMap<String, PortableDeviceListener>()

    private val btProtocols = ConcurrentHashMap<String, V5Listener>()

    private val portableV5ConnectionListeners =
        ConcurrentHashMap<String, V5Listener>()

    private val btV5Listeners = ConcurrentHashMap<String, V5Listener>()

    private val activeV5Sessions = ConcurrentHashMap<String, V5Listener>()

    private val btV5Sessions = ConcurrentHashMap<String, V5Listener>()

    private val handledUuids: HashSet<String> = retrieveRedirectedPids()

    private val deviceFlow = MutableSharedFlow<BaseDevice<*, *, *, *, *, *>>()

    private val foundDeviceCard = MutableLiveData<DeviceFoundJob>()

    private val booleanState = MutableLiveData<Boolean>()
    private val groupPopupLiveData = MutableLiveData<CombinationItem>()

    private val counterfeitFlow = MutableSharedFlow<CounterfeitEvent>()

    private val hmDeviceObserver = object : HmDeviceObserver {

        override fun update2(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            viewModelScope.dispatchDeviceUpdates(devices)
        }

        override fun onCamV5DeviceOnlineOrUpdate(device: CamV5DeviceInfo) {
            this@MyProductsViewModel.onCamV5DeviceOnlineOrUpdate(device)
        }

        override fun onLuxuryV5DeviceOnlineOrUpdate(device: LuxuryV5DeviceInfo) {
            this@MyProductsViewModel.onLuxuryV5DeviceOnlineOrUpdate(device)
        }

        override fun onOneDeviceOffline(device: CombinedDevice) {
            this@MyProductsViewModel.onOneDeviceOffline(device)
        }

        override fun clearAllBtSessions() {
            this@MyProductsViewModel.clearAllBtSessions()
        }

        override fun addLocalPid(pid: String) {
            this@MyProductsViewModel.addPid(pid)
        }
    }

    fun onCamV5DeviceOnlineOrUpdate(device: CamV5DeviceInfo) {
        // While isEnabled() is true, no listener is registered and no update is applied for this
        // device.
        if (isEnabled()) {
            return
        }

        // A device without a uuid cannot be keyed in the session maps, so it is ignored entirely.
        val uuid = device.uuid ?: return

        // Listeners are keyed by uuid, so repeated online or update calls for the same device
        // attach only one listener. The entry is cleared only in onDestroy, after which the next
        // call registers a fresh listener.
        if (btV5Sessions[uuid] == null) {
            val listener = object : V5Listener {

                override fun onGattStatusChanged(
                    status: EnumConnectionStatus,
                    session: BaseGattSession<*, *, *>
                ) {
                    when (status) {
                        EnumConnectionStatus.DISCONNECTED -> {
                            // The device leaves the pending set at once on the callback thread,
                            // before the disconnect handling runs on the main dispatcher.
                            getPendingDevices().remove(device)

                            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                                handleCamV5GattDisconnected(device)
                            }
                        }

                        else -> return
                    }
                }
            }

            btV5Sessions[uuid] = listener
            device.addListener(listener)
        }

        // A GATT connect is started only when the device is BT online, the feature is enabled and
        // no V3 BT link exists. The early return means the update callback below is skipped for
        // this call.
        if (device.isBtOnline() && isBluetoothFeatureEnabled(device) && !device.isV3BtConnected()) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                syncInsecureGattConnectWithTimeout2(device)
            }
            return
        }

        MainThreadRunner.runOnMainThread {
            applyDeviceUpdateCallback(device)
        }
    }

    fun onLuxuryV5DeviceOnlineOrUpdate(device: LuxuryV5DeviceInfo) {
        if (isEnabled()) {
            return
        }

        val uuid = device.uuid ?: return

        if (activeV5Sessions[uuid] == null) {
            val listener = object : V5Listener {

                override fun onGattStatusChanged(
                    status: EnumConnectionStatus,
                    session: BaseGattSession<*, *, *>
                ) {
                    when (status) {
                        EnumConnectionStatus.DISCONNECTED -> {
                            getPendingDevices().remove(device)

                            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                                handleLuxuryV5GattDisconnected(device)
                            }
                        }

                        else -> return
                    }
                }
            }

            activeV5Sessions[uuid] = listener
            device.addListener(listener)
        }

        // Unlike the Cam path, there is no V3 connection check here, so any BT-online,
        // feature-enabled device starts a GATT connect.
        if (device.isBtOnline() && isBluetoothFeatureEnabled(device)) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                syncInsecureGattConnectWithTimeout2(device)
            }
            return
        }

        MainThreadRunner.runOnMainThread {
            updateDeviceLater(device)
        }
    }

    fun clearAllBtSessions() {
        DebugLog.debug(TAG, "clearAllBtSessions() >>> ")
        // For each BLE device, the GATT session is closed first, then the BR/EDR session, and then
        // the device service is stopped.
        DeviceStore.getBleDevices().forEach { device ->
            disconnectGattSession(device)
            disconnectBrEdrSession(device)
            stopDeviceService(device)
            DebugLog.info(TAG, "clearAllBtSessions() >>> [${device.uuid}] done")
        }
    }

    /**
     * Unlike dismissFoundDeviceCard, both flags change in a single update. This does nothing when
     * no job has been posted.
     */
    fun hideFoundDeviceCard() {
        val current = foundDeviceCard.value ?: return
        foundDeviceCard.value = current.copy(
            completed = true, showCard = false
        )
    }

    /**
     * Observers first see showCard = false, then completed = true 500 ms later. The job is copied
     * from the value present at call time, so a value set during the delay is overwritten. Because
     * the work runs in viewModelScope, the second step is dropped if the ViewModel is cleared
     * first.
     */
    fun dismissFoundDeviceCard() {
        var current = foundDeviceCard.value ?: return
        viewModelScope.launch {
            current = current.copy(showCard = false)
            getFoundDeviceCard().value = current
            delay(500)
            getFoundDeviceCard().value = current.copy(completed = true)
        }
    }

    /**
     * distinctUntilChanged means a repeated equal value is not delivered to observers again.
     */
    fun busy(): LiveData<Boolean> = booleanState.distinctUntilChanged()

    fun getCounterfeitFlowState(): SharedFlow<CounterfeitEvent> = counterfeitFlow

    override fun getLogTag(): String {
        return logTag
    }

    fun getFoundDeviceCard(): MutableLiveData<DeviceFoundJob> {
        return foundDeviceCard
    }

    /**
     * Every device in the store is re-run through the update handling on the main dispatcher, not
     * just the ones that changed.
     */
    fun refreshVisibleDevices() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            callHandleDevicesUpdate(DeviceStore.getAllDevices())
        }
    }

    // 获取公开的 LiveData 供 View 订阅
    fun getDevices(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> = devicesLiveData

    /**
     * 新增一个 PID，并立即保存。
     * @param pid 需要新增的 PID 字符串。
     */
    fun addPid(pid: String) {
        // Every addition is persisted immediately. getPids() returns this same set, so callers see
        // the change without reloading.
        handledUuids.add(pid)
        saveRedirectedPids(handledUuids)
    }

    fun getGroupPopupLiveData(): LiveData<CombinationItem> {
        return groupPopupLiveData.distinctUntilChanged()
    }

    fun getGroupInfoList(): LiveData<List<GetGroupInfo>> = groupInfoList.distinctUntilChanged()

    /**
     * The observer is unregistered before the maps are cleared, so no observer callback can refill
     * them afterwards.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        DeviceScanManager.unregisterObserver(hmDeviceObserver)
        deviceSessions.clear()
        calvoLinListeners.clear()
        btProtocols.clear()
        portableListeners.clear()
        portableV5ConnectionListeners.clear()
        btV5Listeners.clear()
        activeV5Sessions.clear()
        btV5Sessions.clear()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        DebugLog2.log(TAG) { describeResume() }

        // If no device list has been posted yet, nothing is requested.
        val devices = getDevices().value?.filterIsInstance<CombinedDevice>()

        // Smart EQ config is requested only for combined devices that meet every one of these
        // conditions, including already having smartEQInfo.
        devices?.filter {
            val info = it.featureSupportInfo
            val featureSupport = info?.featureSupport
            it.isSpecialProductModel()
                    && info != null && featureSupport != null && featureSupport.isSmartEQSupport
                    && it.isBravonixCapableDevice() && it.smartEQInfo != null
        }?.forEach {
            DeviceControlCallbacks.requestGeneralConfig(it, GeneralConfigType("Smart EQ"))
        }
    }

    /**
     * 获取 One 产品信息列表的 LiveData。
     */
    fun getProductInfos(): LiveData<List<OneDeviceRearsWrapper>> = deviceList

    fun getPids(): HashSet<String> = handledUuids

}
