/*
 * Fans device-discovery events from the BLE, Wi-Fi and SPP scanners out to registered
 * DiscoverListener observers. Adding an observer stores it and registers this object's three
 * scanner callbacks. Removing the last observer unregisters them, and both steps are serialized by
 * a shared lock. The SPP callback resolves scanned Bluetooth entries to stored devices by uuid
 * before notifying, the BLE callback forwards only errors, and the Wi-Fi callback ignores its
 * events. startScan and stopScan drive the three scanners together, and stopScan can also empty
 * DeviceStore.
 */
package com.quavorio.discover

import android.content.Context
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.galsaza.model.DeviceItem
import com.galsaza.utils.PermissionUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.withLock

object DeviceScanManager {
    /**
     * Copy-on-write list: each notify loop walks a snapshot, so observers added or removed during
     * a callback do not change the running loop, and addIfAbsent keeps one entry per observer.
     */
    private val observers = CopyOnWriteArrayList<DiscoverListener>()

    /**
     * Serializes addObserver and removeObserver whenever it is acquired.
     */
    private val lock = java.util.concurrent.locks.ReentrantLock()

    /**
     * Only scan errors are forwarded from this callback; its device events are ignored.
     */
    private val bleCallback = object : BtDiscoverCallback {
        override fun onDeviceAdded(device: BaseBTDevice<*, *>) {}

        override fun onDeviceRemoved(device: BaseBTDevice<*, *>) {}

        override fun onDevicesFound(devices: List<BaseBTDevice<*, *>>) {}

        override fun onError(errorCode: Int) {
            notifyScanError(errorCode)
        }

    }

    /**
     * All handlers are empty, so Wi-Fi device events reach no observer through this object.
     */
    private val wifiCallback = object : DeviceItemListener {
        override fun onDeviceItemAdded(deviceItem: DeviceItem) {}

        override fun onDeviceItemRemoved(deviceItem: DeviceItem) {}

        override fun onDeviceItemsLoaded(deviceItems: List<DeviceItem>) {}
    }

    private val sppCallback = object : BleScanCallback {
        override fun onDevicesAdded(bleDevices: List<BaseBTDevice<*, *>>) {
            // Entries with a null or blank uuid, or whose uuid DeviceStore does not resolve, are
            // dropped; for example, entries with uuids "a" and null yield at most one device.
            val devices = bleDevices.mapNotNull { deviceBean ->
                deviceBean.uuid
                    ?.takeIf { it.isNotBlank() }?.let { DeviceStore.findDevice(it) }
            }
            notifyDevicesRemoved(devices)
        }

        override fun onDevicesUpdated(bleDevices: List<BaseBTDevice<*, *>>) {
            val devices = bleDevices.mapNotNull { deviceBean ->
                deviceBean.uuid
                    ?.takeIf { it.isNotBlank() }?.let { DeviceStore.findDevice(it) }
            }
            notifyDevicesChanged(devices)
        }

        override fun onDevicesRemoved(bleDevices: List<BaseBTDevice<*, *>>) {
            val devices = bleDevices.mapNotNull { deviceBean ->
                deviceBean.uuid
                    ?.takeIf { it.isNotBlank() }?.let { DeviceStore.findDevice(it) }
            }
            notifyDevicesUpdated(devices)
        }

        override fun onDevicesConnected(bleDevices: List<BaseBTDevice<*, *>>) {
            val devices = bleDevices.mapNotNull { deviceBean ->
                deviceBean.uuid
                    ?.takeIf { it.isNotBlank() }?.let { DeviceStore.findDevice(it) }
            }
            notifyDevicesAdded(devices)
        }
    }

    fun notifyScanError(errorCode: Int) {
        observers.forEach { it.onError(errorCode) }
    }

    fun notifyDevicesAdded(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        observers.forEach { it.onConnectedDevices(devices) }
    }

    fun notifyDevicesRemoved(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        observers.forEach { it.onDisconnectedDevices(devices) }
    }

    fun notifyDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) {
        observers.forEach { it.onDeviceRemoved(device) }
    }

    fun notifyDevicesUpdated(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        observers.forEach { it.onConnectedDevicesChanged(devices) }
    }

    fun notifyDevicesChanged(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        observers.forEach { it.onDisconnectedDevicesChanged(devices) }
    }

    /**
     * Each observer receives onDeviceUpdated and then onDeviceOnlineOrUpdate before the next
     * observer is called.
     */
    fun notifyDeviceUpdated(device: BaseDevice<*, *, *, *, *, *>) {
        observers.forEach {
            it.onDeviceUpdated(device)
            it.onDeviceOnlineOrUpdate(device)
        }
    }

    /**
     * Same two-call order as notifyDeviceUpdated, with onDeviceAdded first.
     */
    fun notifyDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
        observers.forEach {
            it.onDeviceAdded(device)
            it.onDeviceOnlineOrUpdate(device)
        }
    }

    fun notifyDevicesReset(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        observers.forEach { it.onDevicesFound(devices) }
    }

    fun addObserver(observer: DiscoverListener) {
        val handler = { observers.addIfAbsent(observer);
            BLEScanner.addObserver(bleCallback)
            WiFiScanner.addObserver(wifiCallback)
            SPPScanner.addObserver(sppCallback)}
        // On the main thread the wait for the lock is capped at 5 seconds, after which the handler
        // runs unlocked; other threads wait without limit.
        if (Tools.isMainThread()) {
            if (!lock.tryLock(5, java.util.concurrent.TimeUnit.SECONDS)) {
                // lock not acquired within 5 seconds: register without holding it
                handler(); return
            }
            try { handler() } finally { lock.unlock() }
        } else {
            lock.withLock { handler() }
        }
    }
    fun removeObserver(observer: DiscoverListener) {
        // Scanner callbacks are unregistered only once no observers remain; removing an unknown
        // observer still runs the empty check.
        val handler = { observers.remove(observer);
            if (observers.isEmpty()) {
                BLEScanner.removeObserver(bleCallback)
                WiFiScanner.removeObserver(wifiCallback)
                SPPScanner.removeObserver(sppCallback)
            }}
        if (Tools.isMainThread()) {
            if (!lock.tryLock(5, java.util.concurrent.TimeUnit.SECONDS)) {
                // lock not acquired within 5 seconds: unregister without holding it
                handler(); return
            }
            try { handler() } finally { lock.unlock() }
        } else {
            lock.withLock { handler() }
        }
    }

    fun startScan(context: Context,blePerformance: EnumScanPerformance = EnumScanPerformance.BALANCE) {
        // BLE and SPP scans start only when all permissions are granted; the Wi-Fi scan starts
        // regardless.
        if (PermissionUtils.hasAllPermissions(context)) {
            BLEScanner.startScan(context,blePerformance)
            SPPScanner.startScan4(context)
        }
        WiFiScanner.startScan(context)
    }

    fun stopScan(context: Context, clearStore:Boolean) {
        BLEScanner.stopScan3(context,clearStore)
        WiFiScanner.stopScan(context, clearStore)
        SPPScanner.stopScan4()
        // DeviceStore is cleared after all three scanners stop; BLE and Wi-Fi also receive
        // clearStore, SPP does not.
        if (clearStore) {
            DeviceStore.clearAll()
        }
    }
}
