/*
 * Backs the product list screen by turning the online and cached device lists into LiveData and
 * flows for the view, attaching one listener per device uuid for each device family, and starting
 * Bluetooth connections and info requests as devices come online. onCreate registers the scan
 * observer, collects cache events, starts collectDevicesWhileResumed and observeDevices, and
 * publishes a first merged list. handleDevicesUpdateFlowInGap runs, in order, the stereo-guide
 * check, the per-family online handling, the merged list update and the two pop-up checks. BLE
 * auto connects go through syncInsecureGattConnectWithTimeout2, which holds at most two devices in
 * pendingDevices; the V5 family listeners take a device out of that queue when its GATT
 * disconnects. handleDeviceFound decides through foundDeviceCard whether an authentication card is
 * shown, at most once for each uuid.
 */
package com.quavorio.product.list

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.config.CombinationItem
import app.device.listener.DeviceListener
import app.device.listener.CalvoLinListener
import app.device.listener.PortableDeviceListener
import app.calvolin.ui.OneDeviceRearsWrapper
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import com.google.gson.reflect.TypeToken
import com.quavorio.LifeScanViewModel
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.connect.asyncInsecureGattConnect
import com.quavorio.connect.connectBrEdr
import com.quavorio.connect.disconnectBrEdr
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.isOnlyBluetoothConnected
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.filterSupportedDevices
import com.quavorio.getDeviceKind
import com.quavorio.isBluetoothFeatureEnabled
import com.quavorio.isCachedLocally
import com.quavorio.isDefaultAppFlavor
import com.quavorio.isOnlineOrReady
import com.quavorio.isCalvoLinDevice
import com.quavorio.isSupportedModel
import com.quavorio.isTrue
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.product.list.counterfeit.CounterfeitEvent
import com.quavorio.product.list.counterfeit.shouldShowCounterfeitUi
import com.quavorio.v5protocol.V5Listener
import com.galsaza.app.ZentaliaApplication
import devices.BtV4DeviceValid
import devices.WirelessMicDevice
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.isBravonixCapableDevice
import com.quavorio.hasBatteryFeature
import com.quavorio.isRecognizedPid
import com.quavorio.isSpecialProductModel
import com.quavorio.removeSameDevice
import com.quavorio.supportsRearSpeaker
import com.quavorio.multichannel.QSymphonyHelper
import com.quavorio.ota.v5.isEnabled
import com.ralteto.one.configuration.impl.MainThreadRunner
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.multichannel.BravoNixGroupHelper
import com.quavorio.multichannel.MultichannelManager
import com.quavorio.ota.portable.OtaFlags as PortableOtaFlags
import com.quavorio.partyband.ota.isOtaInProgress
import com.quavorio.product.list.counterfeit.V5CounterfeitCoordinator
import com.quavorio.product.list.counterfeit.isBlockedByCounterfeit
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5PowerStatus
import java.util.HashSet
import app.productconfig.ProductConfigHelper
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.isDeviceFamilySupported
import com.quavorio.isV8Device
import com.quavorio.supportsBleAuthentication
import java.util.Locale
import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import com.quavorio.connect.disconnectBrEdrSession
import com.quavorio.connect.disconnectGattSession
import com.quavorio.connect.stopDeviceService
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DeviceScanManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.Rear
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.NotifyPersonalListeningMode
import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.haveAlias
import com.quavorio.connect.isHomeBtCategory
import com.quavorio.connect.isLegacyDevice
import com.quavorio.connect.isCalvoLinDevice as isCalvoLinCategory
import com.quavorio.connect.isPrimaryModel2117
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.calvolin.CalvoLinHeartBeatTask
import frame.BleCommand
import com.quavorio.product.list.onCalvoLinDeviceOnlineOrUpdate as updateCalvoLinState
import com.quavorio.product.list.onPortableDeviceOnlineOrUpdate as updatePortableDevice
import com.quavorio.product.list.onGetGroupParameter as loadGroupParameter
import com.quavorio.product.list.onGetBravoNixGroupInfo as loadBravoNixGroupInfo
import com.quavorio.product.list.onGetGroupInfo as loadGroupInfo
import com.quavorio.product.list.onDeviceInfoUpdate as onDeviceInfoUpdateBlock

/**
 * Lifecycle callbacks (onCreate, onResume, onDestroy) take a LifecycleOwner, so the base class is
 * also used as a lifecycle observer; onCreate and onDestroy pair the scan observer registration.
 */
class MyProductsViewModel : LifeScanViewModel() {
    companion object {
        private const val TAG = "MyProductsViewModel"
        /**
         * Preference key under which saveRedirectedPids writes the pid set as JSON;
         * loadRedirectedPids reads the same key through an identical string literal, so the two
         * must stay equal.
         */
        const val KEY_REDIRECTED_PID = "keyRedirectedPid"
    

    }

    /**
     * Set to true by the first group pop-up and never reset here, so showGroupAutoPopup shows at
     * most one combination for the lifetime of this ViewModel; volatile because the check runs
     * again after suspension on another dispatcher.
     */
    @Volatile
    private var autoPopupShown = false

    /**
     * Merged list of online and cached devices, each with a non-blank uuid; written by
     * handleDevicesUpdate and trimmed by the offline handlers through removeSameDevice.
     */
    internal val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()

    /**
     * Exposed through busy(), which filters repeated values with distinctUntilChanged.
     */
    internal val booleanState = MutableLiveData<Boolean>()

    /**
     * Receives the single combination picked by showGroupAutoPopup; read through
     * getGroupPopupLiveData.
     */
    val groupPopupLiveData = MutableLiveData<CombinationItem>()

    /**
     * Stereo-guide pop-up requests. With replay 0 and one buffer slot dropping the oldest, tryEmit
     * never fails: a slow collector sees only the newest pending device, and an emission with no
     * collector attached is lost.
     */
    private val deviceFlow2 =
        MutableSharedFlow<BaseDevice<*, *, *, *, *, *>>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * Counterfeit events; replay 1 hands the latest event to a collector that subscribes after it
     * was emitted.
     */
    internal val counterfeitFlow = MutableSharedFlow<CounterfeitEvent>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Emits a combined device whenever its config, personal listening mode or general config
     * changes; one slot with DROP_OLDEST keeps only the newest pending device.
     */
    private val oneDeviceFlow = MutableSharedFlow<CombinedDevice>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // 使用线程安全的列表
    internal val devices = CopyOnWriteArrayList<BaseDevice<*, *, *, *, *, *>>()

    /**
     * Pid strings added by addPid and saved at once; filled from preferences when the ViewModel is
     * constructed.
     */
    private val handledUuids: HashSet<String> = loadRedirectedPids()

    /**
     * Group info of the combined devices currently in devicesLiveData, rebuilt by
     * publishGroupInfo.
     */
    private val groupInfoList = MutableLiveData<List<GetGroupInfo>>()

    /**
     * Combined-device wrappers for getProductInfos; onOneDeviceOffline drops the entry whose
     * device equals the offline one.
     */
    internal val deviceList = MutableLiveData<List<OneDeviceRearsWrapper>>()

    /**
     * Listeners added by registerOneDeviceListener, keyed by uuid; the key stops a second listener
     * being added to the same device.
     */
    val deviceSessions = ConcurrentHashMap<String, DeviceListener>()

    /**
     * Listeners from registerCalvoLinListener, keyed by uuid, removed again by
     * onCalvoLinDeviceOffline.
     */
    val calvoLinListeners = ConcurrentHashMap<String, CalvoLinListener>()

    /**
     * Listeners from registerPortableListener, keyed by uuid; restoreCachedListener hands one back
     * to its device and removes the key.
     */
    val portableListeners = ConcurrentHashMap<String, PortableDeviceListener>()

    /**
     * Listeners of the PartyBand and CalvoLinV5 sessions from onV5DeviceOnlineOrUpdate, keyed by
     * uuid.
     */
    private val btProtocols = ConcurrentHashMap<String, V5Listener>()

    private val portableV5ConnectionListeners = ConcurrentHashMap<String, V5Listener>()

    /**
     * Home V5 listeners from onHomeBTV5DeviceOnlineOrUpdate, keyed by uuid.
     */
    val btV5Listeners = ConcurrentHashMap<String, V5Listener>()

    /**
     * Luxury V5 listeners from onLuxuryV5DeviceOnlineOrUpdate, keyed by uuid.
     */
    val activeV5Sessions = ConcurrentHashMap<String, V5Listener>()

    /**
     * Cam V5 listeners from onCamV5DeviceOnlineOrUpdate, keyed by uuid.
     */
    val btV5Sessions = ConcurrentHashMap<String, V5Listener>()

    /**
     * Two buffer slots with DROP_OLDEST, so tryEmit keeps the two newest lists when the collector
     * lags.
     */
    val deviceListFlow = MutableSharedFlow<List<BaseDevice<*, *, *, *, *, *>>>(
        replay = 0,
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )


    /**
     * Each added device, in order; observeDevices batches them by uuid before their online
     * handling. Unbounded, so an emission is never dropped.
     */
    internal val devicesFlow = MutableSharedFlow<BaseDevice<*, *, *, *, *, *>>(
        extraBufferCapacity = Channel.UNLIMITED
    )

    /**
     * BLE connect queue, oldest first, at most two entries when filled by
     * syncInsecureGattConnectWithTimeout2. Every access is wrapped in synchronized(pendingDevices)
     * because listener callbacks remove entries from other threads.
     */
    internal val pendingDevices = LinkedList<BaseDevice<*, *, *, *, *, *>>()

    /**
     * Current authentication card job; null until handleDeviceFound first shows one, then only
     * copied with new flags.
     */
    internal val foundDeviceCard = MutableLiveData<DeviceFoundJob?>()

    /**
     * Used as a set of uuids for which handleDeviceFound has shown a card; entries are only added,
     * so each uuid gets at most one card.
     */
    private val callbacks: MutableMap<String, Unit> = LinkedHashMap()

    private val hmDeviceObserver = HmDeviceObserver(this)

    /**
     * Created on first access; both getters below return this same instance.
     */
    private val counterfeitCoordinator = lazy { V5CounterfeitCoordinator(CounterfeitListener(this)) }

    private val logTag = "MyProductsViewModel"


    private val isLoading = MutableLiveData<Boolean>()


    private val connectedDevices = CopyOnWriteArrayList<BaseDevice<*, *, *, *, *, *>>()

    private val wifiProtocols = ConcurrentHashMap<String, DeviceListener>()

    private val portableV5Protocols = ConcurrentHashMap<String, V5Listener>()

    /**
     * The same coordinator, created on first use, which is the first counterfeit check after a
     * connection.
     */
    private val counterfeitCoordinatorOf: V5CounterfeitCoordinator
        get() = counterfeitCoordinator.value

    /**
     * Reads the same lazy coordinator as counterfeitCoordinatorOf.
     */
    private val safeCoordinator: V5CounterfeitCoordinator
        get() = counterfeitCoordinator.value


    private val TAG = "MyProductsViewModel"


    private val _conversionItem = MutableLiveData<DeviceFoundJob>()

    /**
     * Publishes the merged visible list and then the group info derived from it; the caller must
     * be on the main thread because devicesLiveData is set with setValue.
     */
    internal suspend fun handleDevicesUpdate(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        DebugLog2.debug(TAG, {
            "handleDevicesUpdate() >>> online size[" + devices.size + "]"
        })
        DebugLog2.debug(TAG, {
            "handleDevicesUpdate() >>> online detail[" + devices.joinToString(",") { device ->
                "UUID[" + device.uuid + "]device name[" + device.getDeviceName() + "]"
            } + "]"
        })

        // 合并离线设备，并过滤掉 UUID 为空的设备
        val visibleDevices = withContext(AppDispatchers.singleDispatcher) {
            // Runs on the single dispatcher so merges from different callers do not overlap;
            // devices with a null or blank uuid are dropped after merging, so cached entries
            // without a uuid never reach the list.
            mergeOfflineDevices(devices).filter { !it.uuid.isNullOrBlank() }
        }

        DebugLog2.debug(TAG, {
            "handleDevicesUpdate() >>> merge[" + visibleDevices.size + "] detail:\n" +
                    Tools.describeDevices(visibleDevices)
        })
        // setValue, not postValue: publishGroupInfo on the next line reads devicesLiveData.value
        // and must see this list.
        devicesLiveData.setValue(visibleDevices)

        // Group info is rebuilt from the list just published, so it never lags one update behind.
        publishGroupInfo()
    }

    /**
     * Launches into the receiver scope, so the scope's dispatcher must be main for the setValue
     * calls inside; each call starts its own coroutine, and two calls may interleave at their
     * suspension points.
     */
    internal fun CoroutineScope.handleDevicesUpdateFlowInGap(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        // The steps run in order in one coroutine. The auto pop-ups wait until the merged list has
        // been published.
        launch {
            showStereoGuideForDevices(devices)
            dispatchDeviceUpdates(devices)
            handleDevicesUpdate(devices)
            showAutoPopupForDevices(devices)
            showGroupAutoPopup(devices)
        }
    }

    // ==========================================
// 4. GATT 连接逻辑
// ==========================================
    private fun handleGattConnect(device: BaseDevice<*, *, *, *, *, *>) {
        // Without an application instance nothing is registered or connected.
        ZentaliaApplication.instance?.let { app ->

                    if (!device.isOnlyBluetoothConnected()) return

                    DebugLog.info(
                        TAG,
                        "handleGattConnect() >>> try to auto connect Gatt with [" + device.uuid + "] pid[" + device.deviceId +
                                "] deviceObj[" + System.identityHashCode(device) + "]"
                    )

                    // Listeners are registered before the connect so the first status change is
                    // not missed; a WirelessMicDevice or BtV4DeviceValid is cast to CalvoLinDevice
                    // and uses the CalvoLin listener.
                    when (device) {
                        is WirelessMicDevice, is BtV4DeviceValid -> registerCalvoLinListener(device as CalvoLinDevice)
                        is CombinedDevice -> registerOneDeviceListener(device)
                    }

                    // 1: BR/EDR 连接，2: GATT 连接
                    when (getDeviceKind(device)) {
                        // Any kind other than 1 or 2 starts no connection, although a listener may
                        // already have been registered above.
                        1 -> device.connectBrEdr(app)
                        2 -> device.asyncInsecureGattConnect(app)
                    }

        }
    }

    /**
     * For a device that is online over Wi-Fi, drops its Bluetooth links unless it is in the OOBE
     * login flow.
     */
    private fun handleWiFiConnect(device: BaseDevice<*, *, *, *, *, *>) {

                val isWiFiOnline = device.isWiFiOnline()
                val isNetworkConnected = device.isCalvoLinDevice()
                DebugLog.debug(
                    TAG,
                    "handleWiFiConnect() >>> isWiFiOnline[" + isWiFiOnline +
                            "],isNetworkConnected[" + isNetworkConnected + "]",
                )
                // isNetworkConnected holds the same isCalvoLinDevice() result and only feeds the
                // log above.
                if (isWiFiOnline && device.isCalvoLinDevice()) {
                    val inOobe = (device as? CombinedDevice)?.loginFlag?.get()
                    DebugLog.info(TAG, "handleWiFiConnect() >>> inOobe" + ", " + inOobe)
                    // inOobe is null for anything that is not a CombinedDevice or has no
                    // loginFlag, and null counts as not in OOBE, so such devices are disconnected.
                    if (inOobe != true) {
                        DebugLog.info(TAG, "handleWiFiConnect() >>> disconnect GATT connect for WiFi online device")
                        // GATT is closed only when isBtBonded() and BR/EDR only when isBtBusy();
                        // each check is independent, so both links may be closed.
                        if (device.isBtBonded()) {
                            device.disconnectGatt()
                        }
                        if (device.isBtBusy()) {
                            device.disconnectBrEdr()
                        }
                    }
                }

    }

// ==========================================
// 6. 辅助逻辑
// ==========================================


    /**
     * 判断设备是否为支持的类型，且蓝牙 A2DP 与 GATT 均未连接
     */
    internal fun BaseDevice<*, *, *, *, *, *>.isBtUnavailable(): Boolean {
        // An unsupported model always reports false here, whatever its connection state; a
        // supported one is true only when neither A2DP nor GATT reports connected.
        if (!isSupportedModel()) return false
        return !btDevice?.isA2dpConnected().isTrue()
                && !btDevice?.isGattConnected().isTrue()
    }

    /**
     * Only the default app flavor reads the saved set; every other flavor starts with an empty set
     * even though saveRedirectedPids writes in all flavors.
     */
    private fun loadRedirectedPids(): HashSet<String> {
        // The preference file name is the package name plus the class's simple name plus a fixed
        // suffix, built the same way in saveRedirectedPids.
        if (isDefaultAppFlavor()) {
            val context = ZentaliaApplication.instance
            val preferences = context.getSharedPreferences(
                context.packageName +
                        MyProductsViewModel::class.java.simpleName + "_preferences_redirected_pids",
                Context.MODE_PRIVATE
            )
            // An absent key yields the empty default and skips parsing.
            val jsonString = preferences.getString("keyRedirectedPid", "")

            if (!jsonString.isNullOrBlank()) {
                try {
                    // JSON that fails to parse is logged and the method falls through to a new
                    // empty set instead of throwing.
                    return JsonUtils.gson.fromJson(jsonString, object : TypeToken<HashSet<String>>() {
                    }.getType())
                } catch (e: Throwable) {
                    DebugLog.errorWithThrowable(TAG, "", e)
                }
            }
        }

        // Fresh mutable set, so addPid can add to it.
        return java.util.HashSet<String>()
    }

    /**
     * 合并在线设备和缓存（离线）设备
     */
    private suspend fun mergeOfflineDevices(onlineDevices: List<BaseDevice<*, *, *, *, *, *>>): List<BaseDevice<*, *, *, *, *, *>> {
        // Online devices go through the supported-device filter; cached devices are filtered only
        // for counterfeit UI.
        val onlineHandled = onlineDevices.filterSupportedDevices()


        // Cached devices that would show the counterfeit UI are left out of the list.
        val cachedHandled = LocalCacheAdapter.getOfflineDevices()
            .filter { event -> !event.shouldShowCounterfeitUi() }

        // Online devices are passed first, ahead of the cached ones; mergeDistinct decides which
        // copy is kept when both hold the same device.
        return Tools.mergeDistinct(onlineHandled, cachedHandled)
    }

    /**
     * 判断是否需要进行蓝牙授权/建立连接
     * 逻辑：网络未连接 且 非 WiFi/BT 在线 且 未授权过 且 BLE 可连接
     */
    private fun needAuth(device: CombinedDevice): Boolean {
        // True only when all four hold: not advertising, neither online nor ready, not cached
        // locally, and the Bluetooth feature enabled. For example, a device already in the local
        // cache never needs authentication.
        val result = !device.isAdvertising()
                && !device.isOnlineOrReady()
                && !device.isCachedLocally()
                && device.isBluetoothFeatureEnabled

        DebugLog.debug(
            TAG,
            "needAuth() >>> device[" + device.uuid + "] isNetworkConnected[" + device.isAdvertising() +
                    "] WiFiOrBT[" + device.isOnlineOrReady() + "] hadAuthed[" + device.isCachedLocally() +
                    "] isBLEConnectable[" + device.isBluetoothFeatureEnabled + "]rst[" + result +
                    "]"
        )
        return result
    }

    //=====================================

    private fun applyDeviceUpdateCallback(device: CamV5DeviceInfo) {
        // Cam devices share the generic found-device path.
        handleDeviceFound(device)

    }

    /**
     * Removes the device from the visible list and detaches its listener; a null or blank uuid
     * only removes it from the list.
     */
    internal fun onHomeBTV5DeviceOffline(v5Device: HomeV5DeviceInfo) {
        viewModelScope.launch {
            devicesLiveData.removeSameDevice(v5Device)

            // removeListener gets the stored listener, which may be null if none was registered
            // for this uuid.
            v5Device.uuid?.takeIf { it.isNotBlank() }?.let { uuid ->
                v5Device.removeListener(btV5Listeners[uuid])
                btV5Listeners.remove(uuid)
            }
        }
    }

    /**
     * Registers one disconnect listener per uuid, then either auto connects over BLE or runs the
     * authentication-card check.
     */
    private fun onHomeBTV5DeviceOnlineOrUpdate(v5Device: HomeV5DeviceInfo) {
        // While the V5 OTA check reports enabled, no listener is added and no connection is tried.
        if (isEnabled()) {
            return
        }

        val uuid = v5Device.uuid ?: return

        // The null check keeps repeated online updates from stacking listeners on the same device.
        if (btV5Listeners[uuid] == null) {
            val v5Listener = object : V5Listener {
                override fun onGattStatusChanged(
                    status: EnumConnectionStatus,
                    session: BaseGattSession<*, *, *>
                ) {
                    when (status) {
                        EnumConnectionStatus.DISCONNECTED -> {
                            // Frees the device's slot in the BLE connect queue so a later device
                            // does not evict it needlessly.
                            synchronized(pendingDevices) { pendingDevices.remove(v5Device) }
                            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                                onHomeBtGattStatusChanged(v5Device)
                            }
                        }

                        else -> {}
                    }
                }
            }
            btV5Listeners[uuid] = v5Listener
            v5Device.addListener(v5Listener)
        }

        // Only a device that is Bluetooth online with the Bluetooth feature enabled is connected;
        // any other goes to handleDeviceFound instead, so the card check is skipped for devices
        // that are connected here.
        if (v5Device.isBtOnline()
            && v5Device.isBluetoothFeatureEnabled
        ) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) { syncInsecureGattConnectWithTimeout2(v5Device) }
        } else {
            // handleDeviceFound reads and sets foundDeviceCard with value, so it runs on the main
            // thread.
            MainThreadRunner.runOnMainThread {
                handleDeviceFound(v5Device)
            }
        }
    }

    /**
     * Detaches the listener, then refreshes the group info and the wrapper list.
     */
    internal fun onOneDeviceOffline(device: CombinedDevice) {
        device.uuid?.takeIf { it.isNotBlank() }?.let { uuid ->
            device.removeListener(deviceSessions[uuid])
            deviceSessions.remove(uuid)
        }


        // Rebuilt from the current devicesLiveData value, which may still hold this device until
        // the next merge.
        publishGroupInfo()

        // A null wrapper list stays null.
        deviceList.value = deviceList.value?.filterNot { item -> device == item.device }
    }

    /**
     * Each request below is guarded by its cached response being null, so repeated online updates
     * stop asking once a response is stored.
     */
    private fun onOneDeviceOnlineOrUpdate(device: CombinedDevice) {
        // The listener goes on before any connect or request so their answers are delivered.
        registerOneDeviceListener(device)
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleDeviceFound(device)
        }
        // Wi-Fi handling runs before the GATT connect; handleGattConnect then returns early unless
        // the device is only connected over Bluetooth.
        handleWiFiConnect(device)
        handleGattConnect(device)

        // Group and feature requests; see checkFeatureSupportAndBravoNix.
        checkFeatureSupportAndBravoNix(device)

        // The success and failure callbacks are empty; the request is made only for its effect on
        // the device.
        if (device.isBravonixCapableDevice()
            && device.getQSymphonyInfo() == null
        ) {
            QSymphonyHelper.getQSymphonyInfo(
                viewModelScope,
                device,
                success = { },
                failure = { }
            )
        }

        // Media source status is asked for only when a Bluetooth device is present and no
        // discovery mode is known yet.
        if (device.hasBtDevice() && device.discoveryMode == null && device.isBravonixCapableDevice()) {
            device.getMediaSourceStatus()
        }

        if (device.getDeviceInfoResponse() == null && device.isBravonixCapableDevice()) {
            device.requestDeviceInfo()
        }

        if (device.hasBatteryFeature() && device.getBatteryStatusInfo() == null && device.isBravonixCapableDevice()) {
            device.requestBatteryStatus()
        }

        if (device.isBravonixCapableDevice() && device.getMultiroomInfoEvent() == null) {
            device.requestMultiroomInfo()
        }

        // AI vocal removal and Smart EQ are requested through general config only when feature
        // support reports them, so before feature support arrives neither is requested.
        if (device.getFeatureSupportInfo()?.featureSupport?.isSupportAIVocalRemoval.isTrue()
            && device.isBravonixCapableDevice()
            && device.getAIVocalRemovalInfo() == null
        ) {
            device.requestGeneralConfig(GeneralConfigType("AI Vocal Removal"))
        }

        if (device.isSpecialProductModel()
            && device.getFeatureSupportInfo()
                ?.featureSupport
                ?.isSmartEQSupport == true
            && device.isBravonixCapableDevice()
            && device.getSmartEQInfo() == null
        ) {
            device.requestGeneralConfig(GeneralConfigType("Smart EQ"))
        }
        DebugLog.debug(
            TAG,
            "onOneDeviceOnlineOrUpdate() >>> UUID[${device.uuid}] isWiFiOnline ${device.isWiFiOnline()}"
        )
        DebugLog.debug(
            TAG,
            "onOneDeviceOnlineOrUpdate() >>> UUID[${device.uuid}] isSoundBar ${device.isRecognizedPid()}"
        )
        DebugLog.debug(
            TAG,
            "onOneDeviceOnlineOrUpdate() >>> UUID[${device.uuid}] supportRearSpeaker ${device.supportsRearSpeaker()}"
        )
        // Rear speaker status is requested only for a Wi-Fi online recognized pid that supports
        // rear speakers and has no rears yet.
        if (device.isWiFiOnline() && device.isRecognizedPid() && device.supportsRearSpeaker()) {
            if (device.wiFiDevice?.rears == null) {
                DebugLog.debug(
                    TAG,
                    "onOneDeviceOnlineOrUpdate() >>> UUID[${device.uuid}] getRearSpeakerStatus"
                )
                device.requestRearSpeakerStatus()
            }
        }
    }

    /**
     * Only detaches the stored listener; the device is not removed from devicesLiveData here.
     */
    internal fun onCalvoLinDeviceOffline(device: CalvoLinDevice) {
        device.uuid?.takeIf { it.isNotBlank() }?.let { uuid ->
            device.removeListener(calvoLinListeners[uuid])
            calvoLinListeners.remove(uuid)
        }

    }

    /**
     * The state update runs on main inside a separate child coroutine, while the connect check
     * continues on the worker dispatcher without waiting for it.
     */
    private fun onCalvoLinDeviceOnlineOrUpdate(device: CalvoLinDevice) {
        viewModelScope.launch(AppDispatchers.workerDispatcher) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                updateCalvoLinState(device)
            }

            // No GATT auto connect while the device is discoverable over Bluetooth or has the
            // Bluetooth feature disabled.
            if (device.isBtDiscoverable() || (!device.isBluetoothFeatureEnabled)) return@launch
            handleGattConnect(device)
        }
    }

    internal fun onPartyLightDeviceOffline(device: PartyLightDevice) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            devicesLiveData.removeSameDevice(device)
        }
    }

    /**
     * Idempotent: a null, blank or already registered uuid adds nothing, so the device keeps its
     * first listener.
     */
    private fun registerOneDeviceListener(device: CombinedDevice) {
        val uuid = device.uuid ?: return
        if (uuid.isBlank() || deviceSessions.containsKey(uuid)) {
            return
        }
        val listener = DelegateOneDeviceListener(device)
        device.addListener(listener)
        deviceSessions[uuid] = listener
    }

    private fun registerCalvoLinListener(device: CalvoLinDevice) {
        val uuid = device.uuid ?: return
        if (uuid.isBlank() || calvoLinListeners.containsKey(uuid)) {
            return
        }

        val listener = DelegateCalvoLinDeviceListener(device)
        device.addListener(listener)
        calvoLinListeners[uuid] = listener
    }

    private fun registerPortableListener(device: V2DeviceProxy) {
        val uuid = device.uuid ?: return
        if (uuid.isBlank() || portableListeners.containsKey(uuid)) {
            return
        }
        val listener = DelegatePortableDeviceListener(device)
        device.addListener(listener)
        portableListeners[uuid] = listener
    }

    internal fun onPortableDeviceOffline(device: V2DeviceProxy) {
        device.uuid?.takeIf { it.isNotBlank() }?.let { uuid ->
            device.removeListener(portableListeners[uuid])
            portableListeners.remove(uuid)
        }

    }

    private fun onPortableDeviceOnlineOrUpdate(device: V2DeviceProxy) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            updatePortableDevice(device)
        }
    }

    /**
     * Negative retryCount skips everything; the value is only compared here.
     */
    private fun checkFeatureSupportAndBravoNix(device: CombinedDevice, retryCount: Int = 3) {
        if (device.isBravonixCapableDevice() && retryCount >= 0) {
            // Feature support is fetched in the background, so the checks below in this call still
            // read the old, possibly null, info.
            if (device.getFeatureSupportInfo()?.featureSupport == null) {
                viewModelScope.launch(AppDispatchers.defaultDispatcher) {
                    device.getFeatureSupport()
                }
            }
            // Multiroom info is requested here only when cached feature support says multiroom.
            device.getFeatureSupportInfo()?.featureSupport?.let { featureSupport ->
                if (featureSupport.isMultiroomSupport) {
                    device.requestMultiroomInfo()
                }
            }
            // Check if the device is BravoNix Stereo capable
            if (BravoNixGroupHelper.checkBravoNixStereoSupport(device)) {
                // BravoNix stereo devices ask for BravoNix status and group info; other devices
                // use the plain group info and group parameter requests.
                device.requestBravoNixStatus()
                if (device.getGroupParameterInfo() == null) {
                    device.requestBravoNixGroupInfo()
                }
            } else {
                // Request the original grouping state for non-BravoNix devices
                device.requestGroupInfo()
                // The group parameter is asked for only while none is cached.
                if (device.getGroupParameterInfo() == null) {
                    device.getGroupParameter()
                }
            }

        }
    }

    /**
     * Removes the device from the visible list and detaches its V5 listener when the uuid is not
     * blank.
     */
    internal fun onPortableV5DeviceOffline(device: PortableV5Device) {
        viewModelScope.launch {
            devicesLiveData.removeSameDevice(device)

            device.uuid?.let { id ->
                if (id.isNotBlank()) {
                    device.removeListener(portableV5Protocols[id])
                    portableV5Protocols.remove(id)
                }
            }
        }
    }

    /**
     * Adds one connection listener per uuid and then always starts the portable V5 sync unless an
     * early return applies.
     */
    private fun onPortableV5DeviceOnlineOrUpdate2(device: PortableV5Device) {
        // While the portable OTA flag is set nothing is registered or synced.
        if (PortableOtaFlags.getFlag()) {
            return
        }
        // Continues only when isBlockedByCounterfeit() returns true; otherwise the method returns
        // before any listener or sync.
        if (!device.isBlockedByCounterfeit()) {
            DebugLog2.warn(TAG) { "onPortableV5DeviceOnlineOrUpdate() >>> block auth and auto connect by counterfeit." }
            return
        }
        // A null or blank uuid, or one already in portableV5Protocols, skips the listener but
        // still reaches the sync below.
        device.uuid?.let { id ->
            if (id.isNotBlank() && !portableV5Protocols.containsKey(id)) {
                // This local name refers to portableV5Protocols, so the listener is stored in that
                // map, the one onPortableV5DeviceOffline reads.
                val portableV5ConnectionListeners = portableV5Protocols
                val portableProtocolSync = object : V5Listener {
                    override fun onBrEdrStatusChanged(
                        status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>
                    ) {
                        when (status) {
                            EnumConnectionStatus.CONNECTED -> {
                                // The counterfeit check after a BR/EDR or GATT connect runs only
                                // while the screen is resumed; a connect in another state is not
                                // checked by this listener.
                                if (isResumedState) {
                                    counterfeitCoordinatorOf.handleCounterfeitDevice(device)
                                }
                            }

                            else -> {

                            }
                        }
                    }

                    override fun onBrEdrData(bytes: ByteArray) {
                        super.onBrEdrData(bytes)
                    }

                    override fun onGattStatusChanged(
                        status: EnumConnectionStatus, session: BaseGattSession<*, *, *>
                    ) {
                        when (status) {

                            EnumConnectionStatus.DISCONNECTED -> {
                                // Frees the queue slot taken by
                                // syncInsecureGattConnectWithTimeout2.
                                synchronized(pendingDevices) { pendingDevices.remove(device) }
                            }

                            EnumConnectionStatus.CONNECTED -> {
                                if (isResumedState) {
                                    counterfeitCoordinatorOf.handleCounterfeitDevice(device)
                                }

                            }

                            else -> {

                            }
                        }
                    }

                    override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
                        super.onGattSizeChanged(size, session)
                    }

                    override fun onGattData(bytes: ByteArray) {
                        super.onGattData(bytes)
                    }

                    override fun onGattError(error: Exception, session: BaseGattSession<*, *, *>) {
                        super.onGattError(error, session)
                    }

                    override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
                        super.onBrEdrSizeChanged(size, session)
                    }

                    override fun onBrEdrError(error: Exception, session: BaseBrEdrSession<*, *, *>) {
                        super.onBrEdrError(error, session)
                    }

                    override fun onCommand(command: V5SimpleCommand) {
                        super.onCommand(command)
                    }

                    override fun onDevInfo(
                        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
                        isNotify: Boolean
                    ) {
                        super.onDevInfo(devInfoMap, isNotify)
                        // the card's state follows the power that the speaker reports
                        (devInfoMap[V5DevInfoFeatID.PowerStatus] as? V5PowerStatus)?.let { device.powerStatus = it }
                    }


                    override fun onCommandResult(command: V5SimpleCommand) {
                        super.onCommandResult(command)
                    }
                }

                device.addListener(portableProtocolSync)
                portableV5ConnectionListeners[id] = portableProtocolSync
            }
        }

        //syncConnect the portable device.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Runs even when the uuid check above skipped the listener.
            device.syncPortableV5Device(viewModelScope = this@MyProductsViewModel)
        }

    }

    internal fun onV5DeviceOffline(device: V5DeviceSession<AbstractBTDeviceInfo>) {
        viewModelScope.launch {
            devicesLiveData.removeSameDevice(device)
            device.uuid?.let { id ->
                if (id.isNotBlank()) {
                    device.removeListener(btProtocols[id])
                    btProtocols.remove(id)
                }
            }
        }
    }

    /**
     * Same pattern for PartyBand and CalvoLinV5 sessions: one listener per uuid, then a BLE
     * connect or the card check.
     */
    private fun onV5DeviceOnlineOrUpdate(device: V5DeviceSession<AbstractBTDeviceInfo>) {
        // While an OTA is in progress neither a listener nor a connection is started.
        if (isOtaInProgress()) {
            return
        }
        device.uuid?.let { id ->
            if (id.isNotBlank()) {
                // The containsKey check keeps repeated updates from adding more listeners.
                if (!btProtocols.containsKey(id)) {
                    val brEdrV5Listener = btProtocols
                    val v5Listener = object : V5Listener {
                        override fun onBrEdrStatusChanged(
                            status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>
                        ) {
                            super.onBrEdrStatusChanged(status, session)
                        }

                        override fun onBrEdrData(bytes: ByteArray) {
                            super.onBrEdrData(bytes)
                        }

                        override fun onGattStatusChanged(
                            status: EnumConnectionStatus, session: BaseGattSession<*, *, *>
                        ) {
                            when (status) {
                                // A GATT disconnect only frees the queue slot; other statuses are
                                // ignored.
                                EnumConnectionStatus.DISCONNECTED -> {
                                    synchronized(pendingDevices) { pendingDevices.remove(device) }
                                }
                                else -> {

                                }
                            }
                        }

                        override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
                            super.onGattSizeChanged(size, session)
                        }

                        override fun onGattData(bytes: ByteArray) {
                            super.onGattData(bytes)
                        }

                        override fun onGattError(error: Exception, session: BaseGattSession<*, *, *>) {
                            super.onGattError(error, session)
                        }

                        override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
                            super.onBrEdrSizeChanged(size, session)
                        }

                        override fun onBrEdrError(error: Exception, session: BaseBrEdrSession<*, *, *>) {
                            super.onBrEdrError(error, session)
                        }

                        override fun onCommand(command: V5SimpleCommand) {
                            super.onCommand(command)
                        }

                        override fun onDevInfo(
                            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
                            isNotify: Boolean
                        ) {
                            super.onDevInfo(devInfoMap, isNotify)
                            // Device features are synced in a new coroutine for each dev info
                            // callback, so the callback returns without waiting.
                            viewModelScope.launch {
                                syncDevFeat(devInfoMap, device)
                            }
                        }

                        override fun onCommandResult(command: V5SimpleCommand) {
                            super.onCommandResult(command)
                        }
                    }
                    device.addListener(v5Listener)
                    brEdrV5Listener[id] = v5Listener
                }
            }
        }

        // Same split as the Home V5 handler: connect when Bluetooth online and enabled, otherwise
        // run handleDeviceFound on the main thread.
        if (device.isBtOnline() && device.isBluetoothFeatureEnabled) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                syncInsecureGattConnectWithTimeout2(device)
            }
        } else {
            MainThreadRunner.runOnMainThread { handleDeviceFound(device) }
        }
    }

    /**
     * A null set writes nothing; serialization errors are logged instead of thrown.
     */
    private fun saveRedirectedPids(pid: HashSet<String>?) {
        val appContext = ZentaliaApplication.instance
        val sharedPreferences = appContext.getSharedPreferences(
            "${appContext.packageName}${MyProductsViewModel::class.java.simpleName}_preferences_redirected_pids",
            Context.MODE_PRIVATE
        )
        runCatching {
            // apply() writes asynchronously, so a read straight after may still see the old file
            // contents, while this edit is already visible in memory.
            pid?.let {
                with(sharedPreferences.edit()) {
                    putString(KEY_REDIRECTED_PID, JsonUtils.gson.toJson(it))
                    apply()
                }
            }
        }.onFailure {
            DebugLog.errorWithThrowable(TAG, "", it)
        }
    }

    /**
     * Shows the auto popup once for the first multichannel combination of solo Wi-Fi devices
     * whose popup has not been shown yet.
     */
    private suspend fun showGroupAutoPopup(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        // Checked first so at most one combination is shown per ViewModel.
        if (autoPopupShown) return

        // Only combined devices count; solo means online over Wi-Fi and a group info that reports
        // single.
        val allDevices = devices.filterIsInstance<CombinedDevice>()

        val onlySoloDevices = allDevices.filter { cd ->
            cd.isWiFiOnline() &&
                    (cd.getGroupInfoResponse()?.groupInfo?.isSingle() == true) // Solo: not in any group
        }

        // A null or empty result ends the check without touching the flag.
        val enabledNewCombinations = MultichannelManager.getInstance().getCombinationsFor(onlySoloDevices)
        if (enabledNewCombinations.isNullOrEmpty()) {
            return
        }

        // Show only the first combination not shown before
        for (combo in enabledNewCombinations) {
            // The shown flag is read on the single dispatcher, where saveAutoPopupFlag also runs,
            // so reads and writes of the flag do not overlap.
            val alreadyShown = withContext(AppDispatchers.singleDispatcher) { hasShowAutoPopup(combo) }
            if (alreadyShown) {
                continue
            }
            // Another call may have posted a combination while this one was suspended.
            if (autoPopupShown) return

            // The flag is saved in a separate coroutine; autoPopupShown set below covers this
            // instance until the save lands.
            viewModelScope.launch(AppDispatchers.singleDispatcher) {
                saveAutoPopupFlag(combo)
            }

            // Set before setValue so a concurrent call that resumes later sees it; setValue needs
            // the main thread, which the caller's dispatcher must provide.
            autoPopupShown = true
            groupPopupLiveData.setValue(combo)
            return
        }
    }

    //Portable设备：同型号(deviceId)>1台 -> stereo guide auto popup
    private fun showAutoPopupForDevices(newList: List<BaseDevice<*, *, *, *, *, *>>) {
        // Three stages: variant pairs of portable devices that skip stereo channel selection, then
        // groups of two or more same-model portable devices, then the same for portable V5
        // devices. Only the first stage returns early.
        val portableChannelDevices = newList.filterIsInstance(V2DeviceProxy::class.java)
        // Portable devices whose model skips stereo channel selection.
        val skipCheck = portableChannelDevices.filter {
            ProductConfigHelper.isSkipStereoChannelSelection(it.getDeviceId())
        }
        //只保留BT在线且groupId为空或为"00"的设备
        val  mempty = skipCheck.filter { it.isBtOnline()&&(it.getGroupId().isNullOrEmpty() || it.getGroupId() == "00") }
        // Key is the lower-cased deviceId of each ungrouped (null, empty or "00" group id)
        // Bluetooth online skip-selection device; a later device with the same id replaces an
        // earlier one.
        val skipCheckMap = mempty.associateBy { it.getDeviceId()?.lowercase(Locale.ROOT) }
        //若其型号变体也在上面的设备中且两者都未显示过stereo guide，则弹出
        for (device in skipCheck) {
            val deviceId = device.getDeviceId()?.lowercase(Locale.ROOT)
            // The variant id comes from getFeedbackImage, lower-cased. Example: device model a
            // with variant b, where a Bluetooth online ungrouped b is in the map and neither a nor
            // b has the guide shown, emits device a and returns.
            val variantId =
                ProductConfigHelper.getFeedbackImage(device.getDeviceId())?.lowercase(Locale.ROOT)
            // Both the device's own id and the variant id must be unshown; a null deviceId drops
            // out of the list and is not checked.
            if (variantId != null && skipCheckMap.containsKey(variantId) && listOfNotNull(
                    deviceId,
                    variantId
                ).none {
                    LocalCacheAdapter.isStereoGuideShown(it)
                }
            ) {
                // Unlike the map entries, the emitting device itself only has to be Bluetooth
                // online, not ungrouped.
                if (device.isBtOnline()) {
                    deviceFlow2.tryEmit(device)
                    DebugLog.info(
                        "MyProductsViewModel",
                        "showPortableStereoGuideAutoPopupDialog() >>> display paired devices [${device.getDeviceId()}] [${device.getUuid()}]"
                    )
                    return
                }
            }
        }

        // Second stage: ungrouped portable devices grouped by deviceId, for models that do not
        // skip stereo channel selection.
        val portableDevices = newList.filterIsInstance(V2DeviceProxy::class.java)
                .filter {
                    !ProductConfigHelper.isSkipStereoChannelSelection(it.getDeviceId()) && (it.getGroupId().isNullOrEmpty() || it.getGroupId() == "00")
                }
                .groupBy { it.getDeviceId() }
                .filter {
                    val key = it.key
                    !key.isNullOrBlank() && ProductConfigHelper.supportsPairStereo(key) &&
                            it.value.count {
                                // A group qualifies when its model supports stereo pairing, it has
                                // not been shown, and at least two members are Bluetooth online,
                                // not Bluetooth active and ungrouped. For example three units of
                                // one model with one active leaves two and still qualifies; the
                                // first qualifying unit is emitted.
                                it.isBtOnline() && !it.isBtActive && (it.getGroupId().isNullOrEmpty() || it.getGroupId() == "00")
                            } >= 2 && (!LocalCacheAdapter.isStereoGuideShown(it.key))
                }
        portableDevices.forEach {
            // One emission per qualifying model; since deviceFlow2 keeps one pending item, a
            // lagging collector may see only the last.
            val device = (it.value.firstOrNull {
                it.isBtOnline() && !it.isBtActive &&
                    (it.getGroupId().isNullOrEmpty() || it.getGroupId() == "00")
            })
            if (device != null) {
                deviceFlow2.tryEmit(device)
                DebugLog.info(
                    "MyProductsViewModel",
                    "showStereoGuideAutoPopupDialog() >>> display [${device.getDeviceId()}] [${device.getUuid()}]"
                )
            }
        }

        //所有PortableV5设备：同型号(deviceId)>1台 -> stereo guide auto popup
        val portableV5Devices =
            newList.filterIsInstance(PortableV5Device::class.java)
                .filter { it.deviceAddress2.isNullOrEmpty() || it.deviceAddress2 == "0" }
                .groupBy { it.getDeviceId() }
                .filter {
                    // Third stage for portable V5 devices, where a null, empty or "0"
                    // deviceAddress2 counts as ungrouped and a member also needs valid party info.
                    val key = it.key
                    !key.isNullOrBlank() && ProductConfigHelper.supportsPairStereo(key) &&
                            it.value.count {
                                it.isBtOnline() && it.getBtDevice()?.partyInfo?.isValid == true &&
                                        (it.deviceAddress2.isNullOrEmpty() || it.deviceAddress2 == "0")
                            } >= 2 && (!LocalCacheAdapter.isStereoGuideShown(it.key))
                }
        portableV5Devices.forEach {
            val device = (it.value.firstOrNull {
                it.isBtOnline() && it.getBtDevice()?.partyInfo?.isValid == true && (it.deviceAddress2.isNullOrEmpty() || it.deviceAddress2 == "0")
            })
            if (device != null) {
                deviceFlow2.tryEmit(device)
                DebugLog.info(
                    "MyProductsViewModel",
                    "showStereoGuideAutoPopupDialog() >>> display [${device.getDeviceId()}] [${device.getUuid()}]"
                )
            }
        }
    }

    //只有PartyBox和Home设备才会弹
    private fun showStereoGuideForDevices(newList: List<BaseDevice<*, *, *, *, *, *>>) {
        // Only CalvoLin and Home V5 devices count here; a model qualifies with two or more
        // Bluetooth online units, stereo pairing support and no guide shown yet.
        val stereoGuideDevice = newList.filter {
            it is CalvoLinDevice || it is HomeV5DeviceInfo
        }.groupBy { it.getDeviceId() }
            .filter {
                val key = it.key
                // Two or more online CalvoLin or HomeV5 units with the same stereo-capable
                // deviceId trigger one prompt, using the first online unit.
                !key.isNullOrBlank() && ProductConfigHelper.supportsPairStereo(key) &&
                        it.value.count {
                            it.isBtOnline()
                        } >= 2 && (!LocalCacheAdapter.isStereoGuideShown(it.key))
            }
        stereoGuideDevice.forEach {
            val device = (it.value.firstOrNull { it.isBtOnline() })
            if (device != null) {
                // Marked shown before emitting, so the next update does not emit the same model
                // again.
                LocalCacheAdapter.markStereoGuideShown(it.key)
                deviceFlow2.tryEmit(device)
                DebugLog.info(
                    "MyProductsViewModel",
                    "showStereoGuideAutoPopupDialog() >>> display [${device.getDeviceId()}] [${device.getUuid()}]"
                )
            }
        }
    }

    /**
     * Authentication rule for devices that are not combined devices.
     */
    private fun needAuth2(device: BaseDevice<*, *, *, *, *, *>): Boolean {
        if (device.isDeviceFamilySupported()){
            DebugLog2.debug("MyProductsViewModel") {
                "isV5HotelMode universalNeedAuth() >>> device[${device.getDeviceName()}] UUID[${device.getUuid()}] isV5HotelMode[${device.isDeviceFamilySupported()}]"
            }
            return false
        }
        if (device.isV8Device()) {
            DebugLog2.debug("isV5DemoMode") {
                "device[${device.getUuid()}] hidden: V5 demo mode"
            }
            return false
        }
        // A device needs authentication when it supports BLE authentication or the product config
        // allows BLE control over Bluetooth, and it is neither cached locally nor lacking the
        // Bluetooth feature.
        val rst = (
                device.supportsBleAuthentication() ||
                        ProductConfigHelper.supportsBleControlOnBt(device.getDeviceId())
                ) &&
                !device.isCachedLocally() &&
                device.isBluetoothFeatureEnabled
        DebugLog.debug(
            "MyProductsViewModel",
            "needAuth() >>> device[${device.getUuid()}] device name [${device.getDeviceName()}]support BLE Auth[${
                device.supportsBleAuthentication()
            }]hadAuthed[${device.isCachedLocally()}] isBLEConnectable[${device.isBluetoothFeatureEnabled}]rst[$rst]"
        )
        return rst
    }

    /**
     * Decides whether to show, keep or hide the authentication card for a device; it reads and
     * sets foundDeviceCard with value, so it must run on the main thread. A null uuid or a
     * hotel-mode or V8 device returns before any card change.
     */
    internal fun handleDeviceFound(device: BaseDevice<*, *, *, *, *, *>) {
        val uuid = device.getUuid() ?: return
        // Hotel mode devices skip authentication
        if (device.isDeviceFamilySupported()) {
            DebugLog.debug(
                "MyProductsViewModel",
                "isV5HotelMode() >>> device[${device.getUuid()}] pid[${device.getDeviceId()}] is in hotel mode, skip auth"
            )
            return
        }
        if(device.isV8Device()){
            DebugLog2.debug("MyProductsViewModel") {
                "isV5DemoMode() >>> device[${device.getUuid()}] pid[${device.getDeviceId()}] is in demo mode, skip auth"
            }
            return
        }
        // Combined devices use needAuth; BtV4DeviceValid devices also need hotel mode off; every
        // other device uses needAuth2.
        val needAuthentication = if (device is CombinedDevice) {
            needAuth(device)
        } else {
            // For BtV4DeviceValid the hotel mode check is an extra condition on top of needAuth2.
            if(device is BtV4DeviceValid){
                needAuth2(device) &&!(device.isHotelMode())
            }else{
                needAuth2(device)
            }
        }
        DebugLog.info(
            "MyProductsViewModel",
            "handleDeviceFoundJob() >>> device[${device.getUuid()}] pid[${device.getDeviceId()}]needAuthentication[$needAuthentication] "
        )
        val existingFoundDeviceJob = foundDeviceCard.value
        DebugLog2.debug("MyProductsViewModel") {
            val foundUuidsStr = callbacks.keys.joinToString(";") { "UUID[$it]" }
            "handleDeviceFoundJob() >>> fd[$existingFoundDeviceJob] handledFoundDevices[$foundUuidsStr]"
        }
        // A device that no longer needs authentication hides the card only if that very card is
        // still open for it; cards for other devices stay.
        if (!needAuthentication) {
            if (existingFoundDeviceJob != null && !existingFoundDeviceJob.isCompleted) {
                // Equality is on the device object held by the job, so another instance of the
                // same device may not match.
                if (existingFoundDeviceJob.device == device) {
                    hideFoundDeviceCard()
                }
            }
            return
        }
        // Need auth: only handle on first discovery
        if (existingFoundDeviceJob != null && !existingFoundDeviceJob.isCompleted) {
            // While any card is open, a second device needing authentication is ignored and not
            // recorded, so it can still get a card once the first one completes.
            return
        }
        // Example: device A needs authentication and no card is open, so A's uuid is recorded and
        // its card shown; after the card completes, A never gets another card from here.
        if (!callbacks.containsKey(uuid)) {
            callbacks[uuid] = Unit
            foundDeviceCard.value = DeviceFoundJob(device, false, true)
        }
    }

    /**
     * Collects the group info of every combined device in the current visible list; devices
     * without a group info response are skipped.
     */
    private fun publishGroupInfo() {
        val devices = devicesLiveData.value
        val newList = devices?.filterIsInstance<CombinedDevice>() ?: emptyList()
        val groupInfoList: MutableList<GetGroupInfo> = mutableListOf()
        // Only the order of devicesLiveData is kept; no dedup across devices.
        val newInfoFlow = newList.mapNotNull { it.getGroupInfoResponse()?.groupInfo }
        groupInfoList.addAll(newInfoFlow)
        val listInfo = groupInfoList as List<GetGroupInfo>
        this@MyProductsViewModel.groupInfoList.value=listInfo
    }

    /**
     * Sends each device to its family's online handler; devices whose deviceId is not available in
     * the region, with a null id checked as "", are skipped.
     */
    internal fun CoroutineScope.dispatchDeviceUpdates(deviceStatus: List<BaseDevice<*, *, *, *, *, *>>) {
        deviceStatus.forEach {
            if (ProductConfigHelper.isAvailableInRegion(it.getDeviceId() ?: "")) {
                DebugLog2.debug("MyProductsViewModel") {
                    "statusChanged UUID[${it.getUuid()}] onDeviceOnlineOrUpdate"
                }
                // Branches are tried top to bottom, so a device matching several types goes to the
                // first; unmatched types are ignored.
                when(it) {
                    is CombinedDevice -> onOneDeviceOnlineOrUpdate(it)
                    is CalvoLinDevice -> onCalvoLinDeviceOnlineOrUpdate(it)
                    is PartyBandDevice,is CalvoLinV5Device -> onV5DeviceOnlineOrUpdate(it as V5DeviceSession<AbstractBTDeviceInfo>)
                    is V2DeviceProxy -> onPortableDeviceOnlineOrUpdate(it)
                    is PortableV5Device -> onPortableV5DeviceOnlineOrUpdate2(it)
                    is HomeV5DeviceInfo -> onHomeBTV5DeviceOnlineOrUpdate(it)
                    is LuxuryV5DeviceInfo -> onLuxuryV5DeviceOnlineOrUpdate(it)
                    is CamV5DeviceInfo -> onCamV5DeviceOnlineOrUpdate(it)
                    else -> Unit
                }
            }
        }
    }

    /**
     * Same pattern as the Home V5 handler, with an extra condition that the device is not already
     * V3 Bluetooth connected before a BLE connect.
     */
    fun onCamV5DeviceOnlineOrUpdate(device: CamV5DeviceInfo) {
        if (isEnabled()) {
            return
        }

        val uuid = device.uuid ?: return

        // One listener per uuid, kept in btV5Sessions.
        if (btV5Sessions[uuid] == null) {
            val listener = object : V5Listener {

                override fun onGattStatusChanged(
                    status: EnumConnectionStatus,
                    session: BaseGattSession<*, *, *>
                ) {
                    when (status) {
                        EnumConnectionStatus.DISCONNECTED -> {
                            // Frees the connect queue slot, then checkGattStatusAfterDelay runs on
                            // main.
                            synchronized(pendingDevices) { pendingDevices.remove(device) }

                            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                                checkGattStatusAfterDelay(device)
                            }
                        }

                        else -> return
                    }
                }
            }

            btV5Sessions[uuid] = listener
            device.addListener(listener)
        }

        // After starting the connect the method returns, so the card check runs only on the other
        // path.
        if (device.isBtOnline() && device.isBluetoothFeatureEnabled && !device.isV3BtConnected()) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                syncInsecureGattConnectWithTimeout2(device)
            }
            return
        }

        MainThreadRunner.runOnMainThread {
            applyDeviceUpdateCallback(device)
        }
    }

    /**
     * Luxury V5 variant of the same flow; its disconnect handler calls onLuxuryGattStatusChanged.
     */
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
                            synchronized(pendingDevices) { pendingDevices.remove(device) }

                            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                                onLuxuryGattStatusChanged(device)
                            }
                        }

                        else -> return
                    }
                }
            }

            activeV5Sessions[uuid] = listener
            device.addListener(listener)
        }

        // Connect when Bluetooth online and enabled; otherwise run the card check on main.
        if (device.isBtOnline() && device.isBluetoothFeatureEnabled) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                syncInsecureGattConnectWithTimeout2(device)
            }
            return
        }

        MainThreadRunner.runOnMainThread {
            handleDeviceFound(device)
        }
    }

    /**
     * Closes GATT, BR/EDR and the device service for every BLE device in DeviceStore;
     * pendingDevices and the listener maps are left as they are.
     */
    fun clearAllBtSessions() {
        DebugLog.debug(TAG, "clearAllBtSessions() >>> ")
        DeviceStore.getBleDevices().forEach { device ->
            device.disconnectGattSession()
            device.disconnectBrEdrSession()
            device.stopDeviceService()
            DebugLog.info(TAG, "clearAllBtSessions() >>> [${device.uuid}] done")
        }
    }

    /**
     * Marks the current card completed and hidden in a single update; with no card it does
     * nothing.
     */
    fun hideFoundDeviceCard() {
        val current = foundDeviceCard.value ?: return
        foundDeviceCard.value = current.copy(
            isCompleted = true, showCard = false
        )
    }

    /**
     * Observers first see showCard = false, then isCompleted = true 500 ms later. The job is copied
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
            getFoundDeviceCard().value = current.copy(isCompleted = true)
        }
    }

    /**
     * Each call returns a new distinctUntilChanged LiveData, so observers attached through
     * different calls filter repeats separately.
     */
    fun busy(): LiveData<Boolean> = booleanState.distinctUntilChanged()

    /**
     * Read-only view of the counterfeit events with replay 1.
     */
    fun getCounterfeitFlowState(): SharedFlow<CounterfeitEvent> = counterfeitFlow

    override fun getLogTag(): String {
        return logTag
    }

    fun getFoundDeviceCard(): MutableLiveData<DeviceFoundJob?> {
        return foundDeviceCard
    }

    /**
     * Re-merges every device in DeviceStore on main, which setValue inside handleDevicesUpdate
     * requires.
     */
    fun refreshVisibleDevices() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleDevicesUpdate(DeviceStore.getAllDevices())
        }
    }

    // 获取公开的 LiveData 供 View 订阅
    fun getDevices(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> = devicesLiveData

    /**
     * 新增一个 PID，并立即保存。
     * @param pid 需要新增的 PID 字符串。
     */
    fun addPid(pid: String) {
        // A pid already present leaves the set unchanged, yet the whole set is saved again.
        handledUuids.add(pid)
        saveRedirectedPids(handledUuids)
    }

    /**
     * A new distinct LiveData per call; a combination equal to the previous one is not delivered
     * again.
     */
    fun getGroupPopupLiveData(): LiveData<CombinationItem> {
        return groupPopupLiveData.distinctUntilChanged()
    }

    fun getGroupInfoList(): LiveData<List<GetGroupInfo>> = groupInfoList.distinctUntilChanged()

    /**
     * Undoes onCreate's scan observer registration and empties the listener maps; listeners
     * already added to devices are not removed here.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        DeviceScanManager.removeObserver(hmDeviceObserver)
        deviceSessions.clear()
        calvoLinListeners.clear()
        btProtocols.clear()
        portableListeners.clear()
        portableV5ConnectionListeners.clear()
        btV5Listeners.clear()
        activeV5Sessions.clear()
        btV5Sessions.clear()
    }

    /**
     * Devices that already hold Smart EQ info get it requested again on every resume, under the
     * same feature and model conditions used when they came online.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        DebugLog2.log(TAG) { "onResume() >>> " }

        val devices = getDevices().value?.filterIsInstance<CombinedDevice>()

        // getDevices().value is null before the first merge, in which case nothing is requested.
        devices?.filter {
            val info = it.getFeatureSupportInfo()
            val featureSupport = info?.featureSupport
            it.isSpecialProductModel()
                    && info != null && featureSupport != null && featureSupport.isSmartEQSupport
                    && it.isBravonixCapableDevice() && it.getSmartEQInfo() != null
        }?.forEach {
            it.requestGeneralConfig(GeneralConfigType("Smart EQ"))
        }
    }

    /**
     * 获取 One 产品信息列表的 LiveData。
     */
    fun getProductInfos(): LiveData<List<OneDeviceRearsWrapper>> = deviceList

    /**
     * Returns the live set, so changes made through it are not saved unless addPid runs.
     */
    fun getPids(): HashSet<String> = handledUuids

    /**
     * Listener for one combined device; pushes the device to the view model
     * whenever its config or group state changes.
     */
    inner class DelegateOneDeviceListener(
        internal val device: CombinedDevice
    ) : DeviceListener {

        /**
         * On GATT connect, a Bravonix-capable device's state is cleared before its status is
         * requested again, and missing AI vocal removal or Smart EQ info is asked for.
         */
        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            DebugLog.debug("MyProductsViewModel", "onGattStatusChanged() >>> onGattStatusChanged UUID[${device.uuid}] pid[${device.deviceId}] status[$status]")
            when (status) {
                EnumConnectionStatus.CONNECTED -> {
                    if (device.isBravonixCapableDevice()) {
                        device.clearState()
                        device.requestDeviceStatus()
                        if (device.getFeatureSupportInfo()?.featureSupport?.isSupportAIVocalRemoval.isTrue() && device.getAIVocalRemovalInfo() == null) {
                            device.requestGeneralConfig(GeneralConfigType("AI Vocal Removal"))
                        }
                        if (device.isSpecialProductModel()) {
                            if (device.getFeatureSupportInfo()?.featureSupport?.isSmartEQSupport == true && device.getSmartEQInfo() == null) {
                                device.requestGeneralConfig(GeneralConfigType("Smart EQ"))
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }

        /**
         * Config responses and changes only emit the device to oneDeviceFlow; a failed set does
         * not.
         */
        override fun onGeneralConfigResponse(value: GeneralConfigResponse) {
            oneDeviceFlow.tryEmit(device)
        }

        override fun onSetGeneralConfig(success: Boolean) {
            DebugLog2.debug("MyProductsViewModel") {
                "onSetGeneralConfig() >>> UUID[${device.uuid}] success[$success]"
            }
            if (success) {
                oneDeviceFlow.tryEmit(device)
            }
        }

        /**
         * Group parameter responses without members are ignored; the rest are handled on the
         * single dispatcher.
         */
        override fun onBravoNixGroupParameter(rsp: GetGroupParameterRsp) {
            if (rsp.members.isNullOrEmpty()) {
                return
            }
            viewModelScope.launch(AppDispatchers.singleDispatcher) {
                loadGroupParameter(rsp)
            }
        }

        /**
         * Only responses that report a group are handled; non-group responses change nothing here.
         */
        override fun onBravoNixGroupInfo(response: GetGroupInfoRsp) {
            if (response.isGroup()) {
                viewModelScope.launch(AppDispatchers.singleDispatcher) {
                    loadBravoNixGroupInfo(response)
                }
            }
        }

        override fun onGetGroupInfo(response: GetGroupInfoRsp) {
            if (response.isGroup()) {
                viewModelScope.launch(AppDispatchers.singleDispatcher) {
                    loadGroupInfo(response)
                }
            }
        }

        override fun onPersonalListeningMode(rsp: NotifyPersonalListeningMode?) {
            oneDeviceFlow.tryEmit(device)
        }

        override fun onGeneralConfig(value: GeneralConfig) {
            DebugLog2.debug("MyProductsViewModel") {
                "onGeneralConfig() >>> UUID[${device.uuid}] config[$value]"
            }
            oneDeviceFlow.tryEmit(device)
        }
    }

    /**
     * Returns true at once for a bonded device without queuing. Otherwise it registers a listener
     * where the family has one, checks the family's precondition (false if it fails), queues the
     * device, evicts the oldest when two are queued, connects and takes the device back out of the
     * queue on failure.
     */
    suspend fun syncInsecureGattConnectWithTimeout2(device: BaseDevice<*, *, *, *, *, *>) : Boolean {
        val context = ZentaliaApplication.instance

        if (null == context) {
            DebugLog.warn(TAG, "syncInsecureGattConnectWithTimeout() >>> missing context")
            return false
        }

        // No connect and no queue entry for a device already bonded.
        if (device.isBtBonded()) {
            return true
        }

        // Listeners are registered before the connect so its status change reaches them.
        if (device is WirelessMicDevice
            || device is BtV4DeviceValid) {
            registerCalvoLinListener(device as CalvoLinDevice)
        } else if (device is CombinedDevice) {
            registerOneDeviceListener(device as CombinedDevice)
        } else if (device is PartyLightDevice) {
            // 灯暂不创建监听器
        } else if (device is V2DeviceProxy) {
            // Portable devices without BLE control support return false and are never queued.
            if (!ProductConfigHelper.supportsBleControl(device.deviceId)) {
                return false
            }
        } else if (device is PortableV5Device) {
            // 在没有A2DP连接成功之前，不进行BLE服务连接.
            val ok = device.getBtDevice()?.isA2dpConnected() ?: false
            // A portable V5 device is not connected over BLE before its A2DP link is up.
            if (!ok) {
                return false
            }
        } else if (device is PartyBandDevice
            || device is CalvoLinV5Device) {
            // PartyBand and CalvoLinV5 need BT info with valid misc info; without it nothing is
            // queued or connected.
            val devBTSession = device as V5DeviceSession
            // A missing Bluetooth device or misc info, or invalid misc info, returns false before
            // queuing.
            val devBT = devBTSession.getBtDevice() as AbstractBTDeviceInfo?
            if (devBT == null) {
                return false
            }

            val devMisc = devBT.miscInfo
            if (devMisc == null || !devMisc.isValid) {
                return false
            }

        } else if (device is HomeV5DeviceInfo) {
            // Home, Luxury and Cam V5 devices each need valid misc info; a null one counts as
            // invalid.
            val ok = device.getMiscInfo()?.isValid ?: false
            if (!ok) {
                return false
            }
        } else if (device is LuxuryV5DeviceInfo) {
            val ok = device.getMiscInfo()?.isValid ?: false
            if (!ok) {
                return false
            }
        } else if (device is CamV5DeviceInfo) {
            val ok = device.getMiscInfo()?.isValid ?: false
            if (!ok) {
                return false
            }
        }

        // Keep at most two devices in the BLE connect queue; the oldest one gets disconnected.
        val head = synchronized(pendingDevices) {
            // A device already in the queue never evicts another and is not offered again;
            // otherwise, with two queued, the head, the oldest offered device, is removed.
            if (pendingDevices.contains(device)) {
                null
            } else {
                // Example: queue [A, B], offering C polls A and leaves [B, C]; offering B again
                // changes nothing and evicts no one, while the connect below still runs.
                val evicted = if (pendingDevices.size >= 2) pendingDevices.poll() else null
                pendingDevices.offer(device)
                evicted
            }
        }

        // The evicted head is disconnected outside the lock, so the lock is never held during a
        // disconnect.
        if (head != null) {
            // The removed head has its GATT disconnected.
            head.run {
                head.disconnectGatt()
            }

            DebugLog.debug(
                TAG,
                "syncInsecureGattConnectWithTimeout() >>> pop device[${head?.uuid}] pid[${head?.deviceId}] from bleConnectQueue and disconnect device"
            )
        }

        DebugLog.debug(
            TAG,
            "syncInsecureGattConnectWithTimeout() >>> offer bleConnectQueue device[${device.uuid}] pid[${device.deviceId}]. queue.size[${pendingDevices.size}]"
        )

        DebugLog.debug(
            TAG,
            "syncInsecureGattConnectWithTimeout() >>> try to auto connect gatt with device[${device.uuid}] pid[${device.deviceId}]"
        )

        // Suspends until the connect finishes or times out; the queue lock is not held meanwhile,
        // so listeners can remove entries.
        val rst = device.syncInsecureGattConnectWithTimeout(context)

        DebugLog.debug(
            TAG,
            "syncInsecureGattConnectWithTimeout() >>> connect gatt with device[${device.uuid}] pid[${device.deviceId}] rst[${rst}]"
        )

        // A failed connect frees the slot; a successful one stays queued until a GATT disconnect
        // listener or a later eviction removes it.
        if (!rst) {
            DebugLog.debug(
                TAG,
                "syncInsecureGattConnectWithTimeout() >>> pop device[${device.uuid}] pid[${device.deviceId}] from BLE connect queue"
            )

            synchronized(pendingDevices) { pendingDevices.remove(device) }
        }

        return rst
    }

    /**
     * Returns the live thread-safe list itself, not a copy.
     */
    fun getDeviceList(): CopyOnWriteArrayList<BaseDevice<*, *, *, *, *, *>> {
        return devices
    }

    /**
     * 查询缓存中是否有该设备的监听器, 有则恢复并从缓存移除.
     */
    fun restoreCachedListener(deviceSession: V2DeviceProxy) {
        // Null or blank uuids and uuids with no stored listener are left alone.
        val uuid = deviceSession.uuid
        if (uuid.isNullOrBlank()) {
            return
        }

        if (!portableListeners.containsKey(uuid)) {
            return
        }

        // The listener moves from the map to the device, so registerPortableListener will create a
        // new one if called for this uuid later.
        deviceSession.registerListener(portableListeners[uuid])
        portableListeners.remove(uuid)
    }

    /**
     * Read-only access to the combined-device change stream.
     */
    fun getOneDeviceFlow(): SharedFlow<CombinedDevice> {
        return oneDeviceFlow
    }

    /**
     * Stereo-guide pop-up stream; a collector must be active to receive emissions, since nothing
     * is replayed.
     */
    fun getDeviceFlow(): SharedFlow<BaseDevice<*, *, *, *, *, *>> {
        return deviceFlow2
    }

    /**
     * Every coroutine started here runs in viewModelScope, so it lasts until the ViewModel is
     * cleared, not just until the owner stops.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Removed again in onDestroy.
        DeviceScanManager.addObserver(hmDeviceObserver)

        // Cache events are collected on main for as long as the ViewModel lives.
        viewModelScope.launch(AppDispatchers.mainDispatcher()) {
            LocalCacheAdapter.getEventFlow()
                .collect(CacheEventCollector(this@MyProductsViewModel))
        }

        // Two sibling child coroutines, so the device collection and the device observer run at
        // the same time.
        viewModelScope.launch {
            launch {
                collectDevicesWhileResumed(owner, this)
            }

            launch {
                observeDevices(this@MyProductsViewModel, owner)
            }
        }

        // The first merged list comes from DeviceStore.getAllDevices2 so the screen has content
        // before any update arrives.
        viewModelScope.launch(AppDispatchers.mainDispatcher()) {
            handleDevicesUpdate(DeviceStore.getAllDevices2())
        }
    }

    /**
     * One instance per CalvoLin device uuid; owns that device's heartbeat task and requests device
     * info after each connect.
     */
    inner class DelegateCalvoLinDeviceListener(internal val device: CalvoLinDevice) :
        CalvoLinListener {
        /**
         * Created once per listener in init, so a device keeps the same heartbeat task across
         * reconnects.
         */
        private var heartBeatTask: CalvoLinHeartBeatTask

        init {
            heartBeatTask = CalvoLinHeartBeatTask(device)
        }

        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            DebugLog.debug(
                "MyProductsViewModel",
                "onGattStatusChanged() >>> UUID[${device.uuid}] pid[${device.deviceId}] status[$status]"
            )
            when (status) {
                // Only Bravonix-capable devices start the heartbeat and request info on GATT
                // connect; other devices ignore GATT connect, but every GATT disconnect still
                // reaches the heartbeat task.
                EnumConnectionStatus.CONNECTED -> if (device.isBravonixCapableDevice()) {
                    reqInfosAfterConnected(2)
                    heartBeatTask.onDeviceConnected()
                }
                EnumConnectionStatus.DISCONNECTED -> heartBeatTask.onDeviceDisconnected()
                else -> Unit
            }
        }

        override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>
        ) {
            DebugLog.debug(
                "MyProductsViewModel",
                "onBrEdrStatusChanged() >>> UUID[${device.uuid}] pid[${device.deviceId}] status[$status]"
            )
            when (status) {
                EnumConnectionStatus.CONNECTED -> {
                    // Unlike GATT, a BR/EDR connect requests info for every party box device,
                    // Bravonix-capable or not.
                    reqInfosAfterConnected(1)
                }
                else -> {}
            }
        }

        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand?,
            receivedCommand: BleCommand
        ) {
            // Any command exchange cancels the heartbeat once.
            heartBeatTask.cancelHeartBeatOnce()
        }


        // protocol: 1 = BR/EDR, 2 = GATT
        private fun reqInfosAfterConnected(protocol: Int) {
            DebugLog.debug(
                "MyProductsViewModel",
                "reqInfosAfterConnected() >>> UUID[${device.uuid}] pid[${device.deviceId}] protocol[$protocol]"
            )
            // Device info is requested on the protocol that connected; the ReqInfosAfterConnected
            // run is then queued on the single dispatcher.
            device.reqDeviceInfo(protocol)

            viewModelScope.launch(AppDispatchers.singleDispatcher) {
                ReqInfosAfterConnected(this@DelegateCalvoLinDeviceListener).run()
            }

            // Legacy devices also get extra info on the same protocol.
            if (device.isLegacyDevice()) {
                device.reqExtraInfo(protocol)
            }
            // At most one of the three follow-ups: advanced info for Home Bluetooth devices with
            // an alias, else radio info for the 2117 model, else light info for CalvoLin devices;
            // the radio and light requests always use protocol 2 whatever connected.
            if (isHomeBtCategory(device.deviceId) && device.haveAlias()) {
                device.reqAdvancedInfo(protocol)
            } else if (device.isPrimaryModel2117) {
                val commandEntry = ReqRadioInfoCommand(RadioInfo.RequestType.LastStation)
                device.reqRadioInfo(2, commandEntry)
            } else if (device.isCalvoLinCategory()) {
                device.reqLightInfo(2)
            }
        }


        override fun onDeviceInfoUpdate() {
            DebugLog.debug("MyProductsViewModel", "onDeviceInfoUpdate>>> UUID[${device.uuid}] pid[${device.deviceId}] ")
            // The superclass handler runs first, then the update block on the single dispatcher.
            super.onDeviceInfoUpdate()
            viewModelScope.launch(AppDispatchers.singleDispatcher) {
                onDeviceInfoUpdateBlock()
            }
        }
    }

    /**
     * Requests portable info on whichever link connects, with 1 for BR/EDR and 2 for GATT;
     * disconnects and other statuses do nothing.
     */
    private inner class DelegatePortableDeviceListener(private val device: V2DeviceProxy) :
        PortableDeviceListener {

        override fun onPortableDisconnected() {

        }

        override fun onPortableConnected() {
        }

        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            DebugLog.debug(
                "MyProductsViewModel",
                "onGattStatusChanged() >>> UUID[${device.uuid}] pid[${device.deviceId}] status[$status]"
            )
            when (status) {
                EnumConnectionStatus.CONNECTED -> onProtocolConnected(2)
                else -> Unit
            }
        }

        // -- br/edr
        override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>
        ) {
            DebugLog.debug(
                "MyProductsViewModel",
                "onBrEdrStatusChanged() >>> UUID[${device.uuid}] pid[${device.deviceId}] status[$status]"
            )
            when (status) {
                EnumConnectionStatus.CONNECTED -> onProtocolConnected(1)
                else -> Unit
            }
        }

        /**
         * A device with both links connecting requests info twice, once per protocol.
         */
        private fun onProtocolConnected(protocol: Int) {
            device.requestPortableInfo(protocol)
        }
    }

}
