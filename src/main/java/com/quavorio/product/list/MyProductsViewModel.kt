package com.quavorio.product.list

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.config.CombinationItem
import app.device.listener.DeviceListener
import app.device.listener.CalvoLinListener
import app.device.listener.PortableDeviceListener
import app.calvolin.ui.OneDeviceRearsWrapper
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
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
import com.quavorio.isJblOneProduct
import com.quavorio.isOnlineOrReady
import com.quavorio.isCalvoLinDevice
import com.quavorio.isSupportedDeviceType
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
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyProductsViewModel : LifeScanViewModel() {

    /**
     * Read and written from different threads, so each read sees the latest write.
     */
    @Volatile
    private var autoPopupShown = false
    private val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>?>?>()

    private val booleanState = MutableLiveData<Boolean>()

    val groupPopupLiveData = MutableLiveData<CombinationItem?>()
    /**
     * With no replay and a one-slot buffer that drops the oldest value, tryEmit never fails or
     * suspends. A slow collector sees only the latest device, and emissions made with no collector
     * are lost.
     */
    private val deviceFlow2 =
        MutableSharedFlow<BaseDevice<*, *, *, *, *, *>>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * Replay of one lets a collector that subscribes late still get the last counterfeit event.
     * With no extra buffer and DROP_OLDEST, emitting never suspends and the new event replaces the
     * old one.
     */
    private val counterfeitFlow = MutableSharedFlow<CounterfeitEvent>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val oneDeviceFlow2 = MutableSharedFlow<CombinedDevice>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    // 使用线程安全的列表
    private val devices = CopyOnWriteArrayList<BaseDevice<*, *, *, *, *, *>>()
    /**
     * Filled from SharedPreferences synchronously while the view model is being constructed.
     */
    private val handledUuids: HashSet<String> = loadRedirectedPids()
    private val groupInfoList = MutableLiveData<List<GetGroupInfo?>?>()
    private val deviceList = MutableLiveData<List<OneDeviceRearsWrapper?>?>()
    val deviceSessions = ConcurrentHashMap<String, DeviceListener>()

    val calvoLinListeners = ConcurrentHashMap<String, CalvoLinListener>()

    val portableListeners = ConcurrentHashMap<String, PortableDeviceListener>()


    private val btProtocols = ConcurrentHashMap<String, V5Listener>()

    private val portableV5ConnectionListeners = ConcurrentHashMap<String, V5Listener>()
    val btV5Listeners = ConcurrentHashMap<String, V5Listener>()

    val activeV5Sessions = ConcurrentHashMap<String, V5Listener>()
    val btV5Sessions = ConcurrentHashMap<String, V5Listener>()

    /**
     * Only the two newest lists are kept for a slow collector. Older snapshots are dropped, since
     * each list replaces the one before it.
     */
    val deviceListFlow = MutableSharedFlow<List<BaseDevice<*, *, *, *, *, *>?>?>(
        replay = 0,
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Up to 40 devices can queue for a slow collector during a scan burst. Beyond that, the oldest
     * are dropped without notice.
     */
    val deviceFlow = MutableSharedFlow<BaseDevice<*, *, *, *, *, *>>(
        replay = 0,
        extraBufferCapacity = 40,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )



    private val pendingDevices = LinkedList<BaseDevice<*, *, *, *, *, *>>()

    private val foundDeviceCard = MutableLiveData<DeviceFoundJob?>()

    private val callbacks: MutableMap<String, Unit> = LinkedHashMap()


    private val hmDeviceObserver = HmDeviceObserver(this)
    /**
     * Created on first use, not when the view model is constructed.
     */
    private val counterfeitCoordinator by lazy { createCounterfeitCoordinator() }
    private val logTag = "MyProductsViewModel"

    private suspend fun handleDevicesUpdate(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        DebugLog2.debug(TAG, {
            "handleDevicesUpdate() >>> online size[" + devices.size + "]"
        })
        DebugLog2.debug(TAG, {
            "handleDevicesUpdate() >>> online detail[" + devices.joinToString(",") { device ->
                "UUID[" + device.uuid + "]device name[" + device.speakerName2 + "]"
            } + "]"
        })

        // 合并离线设备，并过滤掉 UUID 为空的设备
        val visibleDevices = withContext(AppDispatchers.singleDispatcher) {
            // Merging and filtering run on the single dispatcher, so calls to mergeOfflineDevices
            // do not run in parallel.
            mergeOfflineDevices(devices).filter { !it.uuid.isNullOrBlank() }
        }

        DebugLog2.debug(TAG, {
            "handleDevicesUpdate() >>> merge[" + visibleDevices.size + "] detail:\n" +
                    Tools.describeDevices(visibleDevices)
        })
        // LiveData.setValue throws off the main thread. This function must run on a main-thread
        // coroutine, which withContext above returns to.
        devicesLiveData.setValue(visibleDevices)

        publishGroupInfo()
    }

    private fun CoroutineScope.handleDevicesUpdateFlowInGap(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        // The steps run in order in one coroutine. submitPortableDevices waits until the merged
        // list has been published.
        launch {
            dispatchCalvoLinDevices(devices)
            dispatchDevicesChanged(devices)
            handleDevicesUpdate(devices)
            submitPortableDevices(devices)
        }
    }
    // ==========================================
// 4. GATT 连接逻辑
// ==========================================
    private fun handleGattConnect(device: BaseDevice<*, *, *, *, *, *>) {
        // With no application instance, nothing happens. The return below exits handleGattConnect
        // itself, not just this lambda, so only devices connected solely over Bluetooth get
        // listeners and a connection attempt.
        ZentaliaApplication.instance?.let { app ->

                    if (!isOnlyBluetoothConnected(device)) return

                    DebugLog.info(
                        TAG,
                        "handleGattConnect() >>> try to auto connect Gatt with [" + device.uuid + "] pid[" + device.deviceId +
                                "] deviceObj[" + System.identityHashCode(device) + "]"
                    )

                    // Other device types register no listener but can still connect below.
                    when (device) {
                        is WirelessMicDevice, is BtV4DeviceValid -> registerCalvoLinListener(device as CalvoLinDevice)
                        is CombinedDevice -> registerOneDeviceListener(device)
                    }

                    // 1: BR/EDR 连接，2: GATT 连接
                    when (getDeviceKind(device)) {
                        // Any other kind value starts no connection.
                        1 -> connectBrEdr(device, app)
                        2 -> asyncInsecureGattConnect(device, app)
                    }

        }
    }


    private fun handleWiFiConnect(device: BaseDevice<*, *, *, *, *, *>) {

                val isWiFiOnline = device.isWiFiOnline
                val isNetworkConnected = isCalvoLinDevice(device)
                DebugLog.debug(
                    TAG,
                    "handleWiFiConnect() >>> isWiFiOnline[" + isWiFiOnline +
                            "],isNetworkConnected[" + isNetworkConnected + "]",
                )
                if (isWiFiOnline && isCalvoLinDevice(device)) {
                    // A device that is not a CombinedDevice, or has no loginFlag, yields null.
                    // Null is treated as "not in OOBE", so the disconnects below still run.
                    val inOobe = (device as? CombinedDevice)?.loginFlag?.get()
                    DebugLog.info(TAG, "handleWiFiConnect() >>> inOobe" + ", " + inOobe)
                    if (inOobe != true) {
                        DebugLog.info(TAG, "handleWiFiConnect() >>> disconnect GATT connect for WiFi online device")
                        if (device.isBtBonded) {
                            disconnectGatt(device)
                        }
                        if (device.isBtBusy) {
                            disconnectBrEdr(device)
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
    private fun BaseDevice<*, *, *, *, *, *>.isBtUnavailable(): Boolean {
        // Unsupported types always count as available, so only supported types are reported as
        // unavailable.
        if (!isSupportedDeviceType(this)) return false
        return !btDevice?.isA2dpConnected().isTrue()
                && !btDevice?.isGattConnected.isTrue()
    }

    /**
     * Only JBL One builds read the stored set. A blank value or a parse failure logs the error and
     * falls back to an empty set, so construction never fails here.
     */
    private fun loadRedirectedPids(): HashSet<String> {
        if (isJblOneProduct()) {
            val context = ZentaliaApplication.instance
            // The file name includes the class simple name. Renaming this class points to a new
            // file and loses the stored set.
            val preferences = context.getSharedPreferences(
                context.packageName +
                        MyProductsViewModel::class.java.simpleName + "_preferences_redirected_pids",
                Context.MODE_PRIVATE
            )
            val jsonString = preferences.getString("keyRedirectedPid", "")

            if (!jsonString.isNullOrBlank()) {
                try {
                    return JsonUtils.gson.fromJson(jsonString, object : TypeToken<HashSet<String>>() {
                    }.getType())
                } catch (e: Throwable) {
                    DebugLog.errorWithThrowable(TAG, "", e)
                }
            }
        }

        return java.util.HashSet<String>()
    }


    /**
     * 合并在线设备和缓存（离线）设备
     */
    private suspend fun mergeOfflineDevices(onlineDevices: List<BaseDevice<*, *, *, *, *, *>>): List<BaseDevice<*, *, *, *, *, *>> {
        val onlineHandled = filterSupportedDevices(onlineDevices)


        // Cached devices flagged for counterfeit UI are left out of the list. Online devices are
        // only filtered by supported type.
        val cachedHandled = LocalCacheAdapter.getOfflineDevices()
            .filter { event -> !event.shouldShowCounterfeitUi }

        return Tools.mergeDistinct(onlineHandled, cachedHandled)
    }

    /**
     * 判断是否需要进行蓝牙授权/建立连接
     * 逻辑：网络未连接 且 非 WiFi/BT 在线 且 未授权过 且 BLE 可连接
     */
    private fun needAuth(device: CombinedDevice): Boolean {
        // All four conditions must hold. A device that is advertising, online, or already cached
        // never needs auth.
        val result = !device.isAdvertising
                && !device.isOnlineOrReady
                && !device.isCachedLocally
                && device.isBluetoothFeatureEnabled

        DebugLog.debug(
            TAG,
            "needAuth() >>> device[" + device.uuid + "] isNetworkConnected[" + device.isAdvertising +
                    "] WiFiOrBT[" + device.isOnlineOrReady + "] hadAuthed[" + device.isCachedLocally +
                    "] isBLEConnectable[" + device.isBluetoothFeatureEnabled + "]rst[" + result +
                    "]"
        )
        return result
    }

    //=====================================

    private fun applyDeviceUpdateCallback(device: CamV5DeviceInfo) {
        handleDeviceFound(device)

    }



    companion object {
        private const val TAG = "MyProductsViewModel"
    }
}
