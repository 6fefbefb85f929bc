/*
 * Keeps a filtered list of DeviceManager devices that are available in the region and not
 * black-listed, and pushes it to DeviceItemListener observers. Change events from
 * RightFragMenuNotifier go through onMenuChanged, which either diffs the list against DeviceStore
 * and notifies observers or only stores it. While scanState is SCANNING, a coroutine loop also
 * re-dispatches the list, and a receiver tracks the WiFi state. The state, the loop job and the
 * receiver are switched together by startScan and stopScan under scanLock. Everything is kept in
 * singleton fields shared by the event thread, the worker loop and the callers.
 */
package com.quavorio.discover

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.galsaza.model.DeviceItem
import com.galsaza.model.rightfrag_obervable.MessageMenuRightFragObject
import com.galsaza.model.rightfrag_obervable.RightFragMenuNotifier
import app.productconfig.ProductConfigHelper
import java.util.Observable
import java.util.Observer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.thread.AppDispatchers
import app.upnp.DeviceManager

/**
 * The init block runs on first access and uses blackList and observers, so those fields must stay
 * declared above it to be initialized in time.
 */
object WiFiScanner {

    /**
     * Whether WiFi is currently enabled
     */
    @Volatile
    private var wifiEnabled = false

    /**
     * Listeners notified about WiFi device changes
     */
    private val observers: CopyOnWriteArrayList<DeviceItemListener> =
        CopyOnWriteArrayList<DeviceItemListener>()

    /**
     * Job that periodically refreshes the devices while scanning
     */
    private var loopJob: Job? = null

    /**
     * Time of the last device notification
     */
    private var lastNotifyTime: Long? = null

    /**
     * Whether the WiFi state receiver is registered
     */
    @Volatile
    private var receiverRegistered = false

    /**
     * Current scan state
     */
    @Volatile
    private var scanState = ScanState.IDLE

    /**
     * Guards starting and stopping the scan
     */
    private val scanLock = ReentrantLock()

    /**
     * Last time a discovery event was handled, used for throttling
     */
    private var lastDiscoveryTime = -1L

    /**
     * Black-listed uuids
     */
    private val blackList = ConcurrentHashMap<String, String>()

    /**
     * Observer for device changes reported by the menu notifier
     */
    private val menuObserver =
        Observer { observable: Observable?, o: Any? -> onMenuChanged(observable, o) }

    /**
     * Dispatches device changes, or only stores the devices when throttled and not a device change
     */
    private fun onMenuChanged(observable: Observable?, o: Any?) {
        // Events are ignored while the receiver reports WiFi as disabled, so a late event cannot
        // bring devices back after the empty-list dispatch.
        if (!wifiEnabled) {
            return
        }
        val message = o as? MessageMenuRightFragObject
        // Tools.throttle gets the time to store in lastDiscoveryTime through the callback. A
        // device added or removed message forces a full dispatch even when throttled.
        if (Tools.throttle(lastDiscoveryTime, 3000L) { time -> lastDiscoveryTime = time }
            || (message != null && isDeviceChangeAction(message))) {
            // Diffs against DeviceStore and notifies the observers.
            dispatchDeviceChanges(getAllOnlineDevices())
        } else {
            // Only refreshes DeviceStore, and no observer is called.
            saveOnlineDevices(getAllOnlineDevices())
        }
        // Either branch counts as a notification, which postpones the next loop dispatch.
        lastNotifyTime = System.currentTimeMillis()
    }

    /**
     * Starts the job that refreshes the devices every 30 seconds while scanning
     */
    private fun startLoopNotifyJob(): Job {
        // The loop stops on its own once isScanning() turns false, and stopScan also cancels it.
        return GlobalScope.launch(AppDispatchers.workerDispatcher) {
            while (isScanning()) {
                val now = System.currentTimeMillis()
                // With lastNotifyTime at 0 from startScan, the first pass always dispatches,
                // because 0 <= now - 30000 for any real clock.
                if ((lastNotifyTime ?: 0L) <= (now - 30000L)) {
                    DebugLog.info("WiFiScanner", "trigger notifyByDeviceState by loop notify job, lastTime [$lastNotifyTime], current [$now]")
                    // Storing now + 30000 skips the next pass, because at now + 30000 the check
                    // compares now + 30000 <= now. Without events the loop therefore dispatches
                    // about every 60 seconds.
                    lastNotifyTime = now + 30000L
                    dispatchDeviceChanges(getAllOnlineDevices())
                }
                delay(30000L)
            }
        }
    }

    /**
     * Returns the known devices whose project name is available
     */
    private fun getAllOnlineDevices(): List<DeviceItem> {
        // A device is kept only when Tools.getProjectName returns non-null, its region check
        // passes and its uuid is not among the black-list values. A null uuid is never excluded.
        return DeviceManager.getInstance().allDevices.mapNotNull { device ->
            val projectName = Tools.getProjectName(device)
            // Devices without a project name, not available in the region, or whose item was
            // black-listed (the values of blackList), never reach the store or observers.
            projectName?.takeIf {
                ProductConfigHelper.isAvailableInRegion(it) && device.uuid?.let { id -> blackList.containsValue(id) } != true
            }?.let { device }
        }.toList()
    }

    /**
     * Whether the message reports an added or removed device
     */
    private fun isDeviceChangeAction(message: MessageMenuRightFragObject): Boolean {
        // Actions are matched as exact strings. A null type, a null action or any other string
        // yields false.
        return when (message.type?.action) {
            "Action_Device_Removed",
            "Action_Device_Added",
            "Action_Slave_Removed",
            "Action_Slave_Added",
            "Action_Error_Device_Removed",
            "Action_Error_Device_Added" -> true

            else -> false
        }
    }

    /**
     * 保存在线设备列表
     */
    private fun saveOnlineDevices(devices: List<DeviceItem>) {
        DeviceStore.updateDeviceInfos(devices)
    }

    /**
     * 处理设备变化并触发通知
     */
    private fun dispatchDeviceChanges(devices: List<DeviceItem>) {
        // The diff gives the added and removed devices. Observers get all additions, then all
        // removals, then the full list.
        val diff = DeviceStore.updateWifiDevices(devices)
        diff.added.forEach { notifyDeviceAdded(it) }
        diff.removed.forEach { notifyDeviceRemoved(it) }
        notifyScanResult(devices)
    }

    /**
     * Listeners run synchronously on the calling thread, in registration order.
     */
    private fun notifyDeviceAdded(deviceItem: DeviceItem) {
        observers.forEach { it.onDeviceItemAdded(deviceItem)}
    }

    /**
     * Marks the device offline in the DeviceStore and notifies the observers
     */
    private fun notifyDeviceRemoved(deviceItem: DeviceItem) {
        // The store is marked first, so listeners reading DeviceStore already see the device
        // offline.
        DeviceStore.onWiFiDeviceOffline(deviceItem)
        observers.forEach { it.onDeviceItemRemoved(deviceItem) }
    }

    private fun notifyScanResult(deviceItems: List<DeviceItem>) {
        observers.forEach { it.onDeviceItemsLoaded(deviceItems) }
    }

    private fun registerWiFiStateReceiver(context: Context) {
        // The flag is set before registering, so repeated startScan calls register only once.
        if (receiverRegistered) {
            return
        }
        receiverRegistered = true
        // The initial state is read once here. After that only broadcasts change wifiEnabled.
        val wifiManager = context.getSystemService( Context.WIFI_SERVICE) as? WifiManager
        if (wifiManager != null) {
            wifiEnabled = wifiManager.isWifiEnabled
            DebugLog.info("WiFiScanner", "registerWiFiStateReceiver() >>> init state with [$wifiEnabled]")
        } else {
            // Without a WifiManager, WiFi is assumed to be on, so events are not dropped.
            wifiEnabled = true
            DebugLog.info("WiFiScanner", "registerWiFiStateReceiver() >>> init default state [$wifiEnabled]")
        }
        val filter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
        // Any exception from registerReceiver is swallowed by runCatching.
        runCatching {
            when (Build.VERSION.SDK_INT) {
                in 33..Int.MAX_VALUE -> {
                    // targetSDK 33 Android 13 Registered receiver must either be EXPORTED or NOT_EXPORTED
                    context.registerReceiver(
                        wifiStateReceiver,
                        filter,
                        Context.RECEIVER_NOT_EXPORTED
                    )
                }
                else -> {
                    context.registerReceiver(wifiStateReceiver, filter)
                }
            }
        }
        DebugLog.info("WiFiScanner", "registerWiFiStateReceiver() >>> ")
    }

    private fun unregisterWiFiStateReceiver(context: Context) {
        // This mirrors the register guard, so repeated stopScan calls unregister only once.
        if (!receiverRegistered) {
            return
        }
        receiverRegistered = false
        // An exception from unregisterReceiver is swallowed here as well.
        runCatching { context.unregisterReceiver(wifiStateReceiver) }
        DebugLog.info("WiFiScanner", "unregisterWiFiStateReceiver() >>> ")
    }

    /**
     * Adds the uuid to the black list and reports the given device as removed
     *
     * @param uuid          uuid
     * @param deviceItem    device to report as removed
     */
    fun insertBlackList(uuid: String, deviceItem: DeviceItem?) {
        DebugLog.debug("WiFiScanner", "insertBlackList() >>> $uuid")
        // The key is the given uuid, but getAllOnlineDevices matches device uuids against the
        // values. removeBlackList therefore needs the same key used here.
        blackList[uuid] = deviceItem?.uuid?:""
        // The removal is reported at once instead of waiting for the next dispatch.
        deviceItem?.apply {
            notifyDeviceRemoved(deviceItem)
        }
    }

    fun isScanning(): Boolean {
        // This reads the volatile state without taking scanLock.
        return ScanState.SCANNING == scanState
    }

    fun addObserver(observer: DeviceItemListener) {
        // addIfAbsent keeps one entry per listener, so no listener is called twice per event. The
        // copy-on-write list lets it change while callbacks iterate.
        observers.addIfAbsent(observer)
    }

    fun removeBlackList(uuid: String) {
        DebugLog.debug("WiFiScanner", "removeBlackList() >>> $uuid")
        // Devices under this key reappear only on a later dispatch.
        blackList.remove(uuid)
    }

    /**
     * On the main thread waits at most 5 seconds for the lock and goes on without it afterwards
     */
    fun startScan(context: Context) {

        // Background callers block on the lock without a limit, while the main thread waits at
        // most 5 seconds.
        if (Tools.isMainThread()) {
            if (!scanLock.tryLock(5, TimeUnit.SECONDS)) {
                if (ScanState.SCANNING == scanState) {
                    return
                }
                scanState = ScanState.SCANNING
                // Resetting the time to 0 makes the loop's first pass dispatch immediately.
                lastNotifyTime = 0
                // Any old loop is cancelled before a new one is launched, so only one job
                // refreshes the devices.
                loopJob?.cancel()
                if (!Tools.isJobActive(loopJob)) {
                    loopJob = startLoopNotifyJob()
                }
                registerWiFiStateReceiver(context)
                DebugLog.info("WiFiScanner", "startScan() >>> ")
                return
            }
            try {
                if (ScanState.SCANNING == scanState) {
                    return
                }
                scanState = ScanState.SCANNING
                lastNotifyTime = 0
                loopJob?.cancel()
                if (!Tools.isJobActive(loopJob)) {
                    loopJob = startLoopNotifyJob()
                }
                registerWiFiStateReceiver(context)
                DebugLog.info("WiFiScanner", "startScan() >>> ")
            } finally {
                scanLock.unlock()
            }
            return
        }

        // A second caller that arrives while scanning returns without restarting the loop or
        // re-registering.
        scanLock.withLock {
            if (ScanState.SCANNING == scanState) {
                return@withLock
            }
            scanState = ScanState.SCANNING
            lastNotifyTime = 0
            loopJob?.cancel()
            if (!Tools.isJobActive(loopJob)) {
                loopJob = startLoopNotifyJob()
            }
            registerWiFiStateReceiver(context)
            DebugLog.info("WiFiScanner", "startScan() >>> ")
        }
    }

    /**
     * On the main thread waits at most 5 seconds for the lock and goes on without it afterwards
     */
    fun stopScan(context: Context, clearStore: Boolean) {

        if (Tools.isMainThread()) {
            // This branch repeats the locked steps below.
            if (!scanLock.tryLock(5, TimeUnit.SECONDS)) {
                if (ScanState.SCANNING != scanState) {
                    return
                }
                scanState = ScanState.IDLE
                loopJob?.cancel()
                loopJob = null
                // Without clearStore, DeviceStore keeps its WiFi devices after the scan stops.
                if (clearStore) {
                    DeviceStore.clearWifiDevices()
                }
                unregisterWiFiStateReceiver(context)
                DebugLog.info("WiFiScanner", "stopScan() >>> ")
                return
            }
            try {
                if (ScanState.SCANNING != scanState) {
                    return
                }
                scanState = ScanState.IDLE
                loopJob?.cancel()
                loopJob = null
                if (clearStore) {
                    DeviceStore.clearWifiDevices()
                }
                unregisterWiFiStateReceiver(context)
                DebugLog.info("WiFiScanner", "stopScan() >>> ")
            } finally {
                scanLock.unlock()
            }
            return
        }

        // Stopping when not scanning does nothing, and the store is not cleared either.
        scanLock.withLock {
            if (ScanState.SCANNING != scanState) {
                return@withLock
            }
            scanState = ScanState.IDLE
            loopJob?.cancel()
            loopJob = null
            if (clearStore) {
                DeviceStore.clearWifiDevices()
            }
            unregisterWiFiStateReceiver(context)
            DebugLog.info("WiFiScanner", "stopScan() >>> ")
        }
    }

    fun removeObserver(observer: DeviceItemListener) {
        observers.remove(observer)
    }

    init {
        // Menu events reach onMenuChanged from first access onward, even before startScan, as long
        // as wifiEnabled is true.
        RightFragMenuNotifier.getInstance().addObserver(menuObserver)
        // At this point no observer is registered yet, so this dispatch only fills DeviceStore.
        dispatchDeviceChanges(getAllOnlineDevices())
    }

    /**
     * Tracks the WiFi state; when WiFi is disabled all devices are reported as gone
     */
    private val wifiStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Intents with any other action are ignored.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION != intent?.action) {
                return
            }
            val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
            // Intermediate and unknown states leave wifiEnabled as it was.
            when (wifiState) {
                WifiManager.WIFI_STATE_ENABLED -> {
                    DebugLog.info("WiFiScanner", "sWiFiStateReceiver >>> WIFI_STATE_ENABLED")
                    wifiEnabled = true
                }
                WifiManager.WIFI_STATE_DISABLED -> {
                    DebugLog.info("WiFiScanner", "sWiFiStateReceiver >>> WIFI_STATE_DISABLED")
                    wifiEnabled = false
                    // Dispatching an empty list makes DeviceStore compute a diff against nothing,
                    // and observers get an empty list.
                    dispatchDeviceChanges(emptyList())
                }
            }
        }
    }

}
