/*
 * Keeps the app's list of discovered speakers by merging two scan sources into one record per
 * speaker: raw Bluetooth devices in bleDevices and Wi-Fi items in wifiItems are folded into merged
 * records in allDevices. Bluetooth devices join a merged record by uuid, and Wi-Fi items join one
 * through wifiOwnerOf, either by a wlan0 MAC learnt at set-up or by a record whose uuid equals the
 * item's key. Each change is reported to DeviceScanManager as per-device added or removed notices,
 * usually followed by one reset carrying a copy of allDevices. Wi-Fi items of speakers removed
 * through remove2 are filtered from scans for one minute, and V3 advertisements can trigger a ping
 * that blacklists an unreachable speaker in WiFiScanner.
 */
package com.quavorio.discover

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.upnp.DeviceManager
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.discover.util.DeviceDiff
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.ProductCategory
import com.galsaza.model.DeviceItem
import devices.BtWifiDevice
import devices.BtWifiDeviceAlt
import network.NetworkDeviceHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs

object DeviceStore {

    private const val TAG = "DeviceStore"

    /**
     * Factory used by mergeBle when no merged record has the Bluetooth device's uuid; while it is
     * null, or if it returns null, Bluetooth-only speakers get no merged record and no added
     * notice.
     */
    private var bleDeviceCreator: ((BaseBTDevice<*, *>) -> BaseDevice<*, *, *, *, *, *>?)? = null

    /** 所有设备的唯一源数据 */
    private val bleDevices = CopyOnWriteArrayList<BaseBTDevice<*, *>>()
    /**
     * Non-blacklisted items of the last Wi-Fi scan; updateWifiDevices replaces them wholesale and
     * diffs each new scan against them.
     */
    private val wifiItems = CopyOnWriteArrayList<DeviceItem>()
    /**
     * Merged records; a record that reports isOffline after losing a side is swept out by
     * removeBtDevicesOf or removeWifiDevicesOf.
     */
    private val allDevices = CopyOnWriteArrayList<BaseDevice<*, *, *, *, *, *>>()

    /**
     * Merged devices whose V3 Bluetooth advertisement last reported a network connection; leaving
     * this list is what triggers the ping in handleBleAdvChangeByPing.
     */
    private val pingPendingDevices = CopyOnWriteArrayList<BaseDevice<*, *, *, *, *, *>>()

    /** Records of speakers whose wlan0 MAC a Wi-Fi set-up learnt, by that MAC: their Wi-Fi side joins them. */
    private val wlanMacRecords = java.util.concurrent.ConcurrentHashMap<String, BaseDevice<*, *, *, *, *, *>>()

    /**
     * One lock per list, each taken on its own and never nested here; reads go lock-free over the
     * copy-on-write lists.
     */
    private val bleDevicesLock = ReentrantLock()
    private val wifiItemsLock = ReentrantLock()
    private val allDevicesLock = ReentrantLock()

    /**
     * Entries are only appended here and never pruned, so they just stop matching once isRecent
     * turns false.
     */
    private val blackList = CopyOnWriteArrayList<BlackListBean>()

    // 按 Tools 配置决定是否限时加锁（5 秒），超时则不加锁直接执行
    private inline fun <T> ReentrantLock.withTryLock(block: () -> T): T {
        if (Tools.shouldTryLock()) {
            if (!tryLock(5L, TimeUnit.SECONDS)) {
                // The block's result is returned as on the locked path, so the caller cannot tell
                // that the block ran without the lock.
                return block()
            }
            try {
                return block()
            } finally {
                unlock()
            }
        }
        lock()
        try {
            return block()
        } finally {
            unlock()
        }
    }

    /**
     * Holds only the devices whose state changed during one updateBTServiceStatus call, not every
     * connected device.
     */
    data class BTServiceStatusResult(
        val onlineDevices: List<BaseBTDevice<*, *>>,
        val offlineDevices: List<BaseBTDevice<*, *>>
    )

    // 业务方法

    private fun insertBlackList2(deviceItem: DeviceItem?) {
        /**
         * A null or blank uuid adds nothing; a repeated uuid adds another entry, and the newest
         * one keeps it recent because isBlackListed matches any entry.
         */
        deviceItem?.uuid?.also { uuid ->
            if (uuid.isNotBlank()) {
                val bean =
                    BlackListBean(uuid, System.currentTimeMillis())
                DebugLog2.debug(TAG) { "insertBlackList() >>> uuid[$uuid] ts[${bean.timeStamp}]" }
                blackList += bean
            }
        }
    }

    private data class BlackListBean(
        val uuid: String,
        val timeStamp: Long = System.currentTimeMillis()
    ) {
        /**
         * The window is 60,000 ms, and abs also counts a timestamp in the future as recent; an
         * entry made at 1,000,000 is recent at 1,059,999 but not at 1,060,000.
         */
        val isRecent: Boolean get() = abs(System.currentTimeMillis() - timeStamp) < 1 * 60 * 1000L
    }

    private fun isBlackListed(deviceItem: DeviceItem): Boolean {
        if (blackList.isEmpty()) return false
        return blackList.any { it.uuid == deviceItem.uuid && it.isRecent }
    }

    // --- 私有维护方法

    private fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
        DeviceScanManager.notifyDeviceAdded(device)
    }

    /**
     * Only isFromBTScan == true also drops the device from pingPendingDevices and lifts its
     * WiFiScanner blacklist entry; null acts as false.
     */
    private fun notifyDevicesRemoved(
        devices: List<BaseDevice<*, *, *, *, *, *>>,
        isFromBTScan: Boolean? = false
    ) {
        devices.forEach { device ->
            DeviceScanManager.notifyDeviceRemoved(device)

            if (isFromBTScan == true) {
                pingPendingDevices.remove(device)
                device.uuid?.also { uuid ->
                    WiFiScanner.removeBlackList(uuid)
                }
            }
        }
    }

    private fun notifyStoreChanged() {
        // Listeners get a copy, so later edits to allDevices do not change the list they hold.
        DeviceScanManager.notifyDevicesReset(allDevices.toList())
    }

    // 内部核心管理逻辑

    // --- 合并记录逻辑 ---

    private fun mergeWifi(
        wifiDevice: DeviceItem
    ): BaseDevice<*, *, *, *, *, *>? =
        allDevicesLock.withTryLock {
            // Lookup and insert share one lock hold, so two merges of the same item cannot both
            // create a record while the lock is obtained.
            val exitDevice = wifiOwnerOf(wifiDevice)
            if (exitDevice != null) {
                exitDevice.updateWiFiDevice(wifiDevice)
                exitDevice
            } else {
                createWifiDevice(wifiDevice).also {
                    DebugLog2.info(TAG) { "onDeviceAddOrUpdate() >>> WiFi [${it.uuid}]" }
                    allDevices += it
                }
            }
        }

    /** The merged device of a WiFi item: the record keyed by its MAC at a set-up, else the one of that uuid. */
    private fun wifiOwnerOf(wifiDevice: DeviceItem): BaseDevice<*, *, *, *, *, *>? {
        // A MAC record counts only while it is still in allDevices, so stale map entries left by
        // removals are skipped rather than deleted; otherwise the record whose uuid equals the
        // same key is used.
        val key = Tools.getOrCacheMac(wifiDevice)
        return wlanMacRecords[key]?.takeIf { it in allDevices } ?: allDevices.firstOrNull { it.uuid == key }
    }

    /**
     * A Wi-Fi set-up learnt the speaker's wlan0 MAC: the speaker's record is keyed by it, so the
     * speaker found on Wi-Fi under that MAC joins it (one record per speaker). A record that the
     * speaker's Wi-Fi side made before joins it now.
     */
    fun keyByWlanMac(device: BaseDevice<*, *, *, *, *, *>, wlan0Mac: String?) {
        // A null or blank MAC returns with nothing done; the MAC is normalised before it is used
        // as the map key.
        val mac = wlan0Mac?.takeIf { it.isNotBlank() }?.let(Tools::normalizeMacAddress) ?: return
        // The device must already be a merged record (by equality), else nothing is stored.
        val record = allDevices.firstOrNull { it == device } ?: return
        wlanMacRecords[mac] = record
        // The map entry is stored before this step, so when the old Wi-Fi-made record's item is
        // merged again below, wifiOwnerOf can find the speaker's record instead of building a new
        // standalone one.
        val wifiRecord = allDevices.firstOrNull { it.uuid == mac && it !== record } ?: return
        val item = wifiRecord.wiFiDevice?.deviceItem
        DebugLog2.info(TAG) { "keyByWlanMac() >>> WiFi [$mac] joins [${record.uuid}]" }
        // Order matters: the old record is dropped and reported removed first, then its item is
        // merged and reported added, and the reset comes last.
        allDevicesLock.withTryLock { allDevices.remove(wifiRecord) }
        notifyDevicesRemoved(listOf(wifiRecord))
        item?.let { mergeWifi(it) }?.also { onDeviceAdded(it) }
        notifyStoreChanged()
    }

    private fun createWifiDevice(wifiDevice: DeviceItem): CombinedDevice = wifiDevice.let {
        // The class is chosen from the product config's platform folder for the item's project
        // name: OnePlatform gives BtWifiDeviceAlt and every other category gives BtWifiDevice.
        val platformFolder = ProductConfigHelper.getPlatformFolder(Tools.getProjectName(it))
        val category = ProductCategory.findByCategory(platformFolder)
        if (category == ProductCategory.OnePlatform) {
            BtWifiDeviceAlt(wifiDevice = wifiDevice)
        } else {
            BtWifiDevice(wifiDevice = wifiDevice)
        }
    }

    private fun mergeBle(
        bleDevice: BaseBTDevice<*, *>
    ): BaseDevice<*, *, *, *, *, *>? =
        allDevicesLock.withTryLock {
            // Matching is by uuid only; a null result tells addOrUpdateBleDevice to skip the ping
            // handling and the added notice.
            val exitDevice = allDevices.firstOrNull { it.uuid == bleDevice.uuid }
            if (exitDevice != null) {
                exitDevice.addOrUpdateBtDevice(bleDevice)
                exitDevice
            } else {
                bleDeviceCreator?.invoke(bleDevice)?.also {
                    DebugLog2.info(TAG) { "onDeviceAddOrUpdate() >>> BT [${it.uuid}]" }
                    allDevices += it
                }
            }
        }

    /**
     * Holds allDevicesLock across the whole batch and returns the records in input order; two
     * inputs sharing a uuid give the same record twice.
     */
    private fun mergeBle(
        bleDevices: List<BaseBTDevice<*, *>>
    ) = mutableListOf<BaseDevice<*, *, *, *, *, *>>().apply {
        allDevicesLock.withTryLock {
            bleDevices.forEach { bleDevice ->
                val exitDevice = allDevices.firstOrNull { it.uuid == bleDevice.uuid }
                val tartgetDevice = if (exitDevice != null) {
                    exitDevice.addOrUpdateBtDevice(bleDevice)
                    exitDevice
                } else {
                    bleDeviceCreator?.invoke(bleDevice)?.also {
                        DebugLog2.info(TAG) { "onDevicesAddOrUpdate() >>> BT [${it.uuid}]" }
                        allDevices += it
                    }
                }
                tartgetDevice?.also { add(it) }
            }
        }
    }

    @Synchronized
    private fun upsertBleDevice(
        newDevice: BaseBTDevice<*, *>,
        merger: BtDeviceMerger
    ): BaseBTDevice<*, *> {
        if (bleDevices.addIfAbsent(newDevice)) {
            DebugLog2.debug(TAG) { "add bt device success. devices >>> ${bleDevices.joinToString(separator = "; ")}" }
            return newDevice
        }
        val existingDevice = bleDevices.find { newDevice == it }
        // Reaching here with no stored match means another thread removed the equal device between
        // addIfAbsent and find, so the new device is added again.
        val updatedDevice = if (existingDevice != null) {
            // 向已存在的设备拷贝状态
            merger.merge(newDevice, existingDevice)
        } else {
            // 出现线程不同步
            DebugLog2.warn(TAG) { "upsert. device>>>$newDevice.The threads are out of sync." }
            // 降级处理，作为新设备加入
            bleDevices.addIfAbsent(newDevice)

            newDevice
        }
        // This warning is logged on both the merge path and the re-add path.
        DebugLog2.warn(TAG) { "add bt device fail. >>> exit device is: $existingDevice, new device is: $newDevice." }
        return updatedDevice
    }

    fun addOrUpdateBleDevice(
        newDevice: BaseBTDevice<*, *>,
        merger: BtDeviceMerger = DeviceStateCopier
    ): BaseBTDevice<*, *> {
        // The raw list is updated under bleDevicesLock first, and the merged record is updated
        // afterwards outside that lock; the reset notice is sent even when no merged record
        // results.
        val exitDevice = bleDevicesLock.withTryLock {
            upsertBleDevice(newDevice, merger)
        }
        mergeBle(exitDevice)?.also {
            handleBleAdvChangeByPing(it)
            onDeviceAdded(it)
        }
        notifyStoreChanged()
        return exitDevice
    }

    fun mergeDevices(
        devices: List<BaseBTDevice<*, *>>,
        merger: BtDeviceMerger = DeviceStateCopier
    ): List<BaseBTDevice<*, *>> {
        // Each device is upserted in order, and the stored instances come back in that same order.
        val exitDevices = bleDevicesLock.withTryLock {
            devices.map { upsertBleDevice(it, merger) }
        }
        mergeBle(exitDevices).forEach {
            handleBleAdvChangeByPing(it)
            onDeviceAdded(it)
        }
        notifyStoreChanged()
        return exitDevices
    }

    fun removeBleDevice(
        bleDevice: BaseBTDevice<*, *>
    ): Boolean {
        DebugLog2.debug(TAG) { "remove() >>> pid[${bleDevice.productId}] uuid[${bleDevice.uuid}]" }

        // The stored instance, not the argument, is passed on, because removal from the merged
        // record works on what was actually stored.
        var existingDevice: BaseBTDevice<*, *>? = null
        val removed = bleDevicesLock.withTryLock {
            existingDevice = bleDevices.find { it == bleDevice }
            existingDevice?.let { bleDevices.remove(it) } ?: false
        }
        // With no stored match, nothing is notified. With a match, removeBtDevicesOf returns every
        // record left offline, not just this device's record, and each gets a removal notice with
        // isFromBTScan true.
        val device = existingDevice ?: return removed
        val removedList = removeBtDevicesOf(device)
        notifyDevicesRemoved(removedList, true)
        notifyStoreChanged()
        return removed
    }

    private fun handleBleAdvChangeByPing(it: BaseDevice<*, *, *, *, *, *>) {
        // A V3 device reporting a network connection is marked pending and unblacklisted.
        // Otherwise, a device that was pending is pinged once in a coroutine at its Wi-Fi IP; a
        // missing IP counts as reachable, and a failed ping blacklists its uuid in WiFiScanner.
        // Because remove returns true only once, repeated advertisements do not ping again.
        val bleDevice = it.btDevice
        if (bleDevice is V3BTDevice && bleDevice.isNetworkConnected()) {
            pingPendingDevices.addIfAbsent(it)
            it.uuid?.also { uuid ->
                WiFiScanner.removeBlackList(uuid)
            }
        } else {
            if (pingPendingDevices.remove(it)) {
                GlobalScope.launch(AppDispatchers.limitedDispatcher()) {
                    val wf = it.wiFiDevice?.deviceItem?.IP
                    val ip = if (wf != null) {
                        NetworkDeviceHelper.ping(wf)
                    } else {
                        true
                    }
                    if (!ip) {
                        it.uuid?.also { uuid ->
                            WiFiScanner.insertBlackList(uuid, it.wiFiDevice?.deviceItem)
                        }
                    }
                }
            }
        }
    }

    /**
     * 由 WiFi 扫描产生的逻辑
     */
    fun updateWifiDevices(currents: List<DeviceItem>): DeviceDiff {
        // Blacklisted items are filtered before the diff, so they count as absent from this scan.
        val notInBlackListWifiDevices = currents.filterNot(::isBlackListed)
        val oldList = wifiItems.toList()
        val diff = Tools.diffDevices(oldList, notInBlackListWifiDevices)
        wifiItemsLock.withTryLock {
            wifiItems.clear()
            wifiItems += notInBlackListWifiDevices
        }
        // Every current item is merged and announced, including unchanged ones; offline removals
        // come next and one reset is sent last.
        notInBlackListWifiDevices.forEach { disc ->
            DebugLog2.info(TAG) { "onWiFiDevicesNotify() >>> online or update[${Tools.getOrCacheMac(disc)}]" }
            mergeWifi(disc)?.also { onDeviceAdded(it) }
        }
        diff.offlineItems.forEach { offline ->
            DebugLog2.info(TAG) { "onWiFiDevicesNotify() >>> offline[${Tools.getOrCacheMac(offline)}]" }
            // Only records that end up offline after losing this Wi-Fi item are removed and
            // reported.
            val removedList = removeWifiDevicesOf(offline)
            notifyDevicesRemoved(removedList, false)
        }
        notifyStoreChanged()
        return diff
    }

    fun onWiFiDeviceOffline(deviceItem: DeviceItem) {
        DebugLog2.info(TAG) { "onWiFiDevicesOffline() >>> offline[${Tools.getOrCacheMac(deviceItem)}]" }
        // Drops the whole owning record, including its Bluetooth side, through removeDevice;
        // unlike the scan path, no reset notice is sent.
        val exitDevice = wifiOwnerOf(deviceItem)
        exitDevice?.also { d ->
            val removedList = removeDevice(d)
            notifyDevicesRemoved(removedList, false)
        }
    }

    /**
     * 由 BT 扫描产生的逻辑
     */
    @SuppressLint("MissingPermission")
    fun updateBTServiceStatus(
        profile: Int,
        onlineDevices: List<BluetoothDevice>?
    ): BTServiceStatusResult {
        // Only A2DP and LE_AUDIO are handled; any other profile returns two empty lists. Stored
        // devices are matched to connected ones by MAC address, and a null list treats every
        // stored device as disconnected.
        DebugLog2.debug(TAG) {
            "updateBTServiceStatus() >>> profile[$profile], online devices:${
                onlineDevices?.let {
                    Tools.listToStringWith(it) {
                        return@listToStringWith "${it.address}, ${it.name}"
                    }
                }
            }"
        }
        return bleDevicesLock.withTryLock {
            val onlineList = mutableListOf<BaseBTDevice<*, *>>()
            val offlineList = mutableListOf<BaseBTDevice<*, *>>()
            for (bleDevice in bleDevices) {
                var onlineDevice: BluetoothDevice? = null
                if (onlineDevices != null) {
                    onlineDevice = onlineDevices.find { bleDevice.isSameMacAddress(it.address) }
                }
                when (profile) {
                    BluetoothProfile.A2DP -> {
                        updateClassicBtStatus(
                            bleDevice,
                            onlineDevice,
                            profile,
                            onlineList,
                            offlineList
                        )
                    }

                    BluetoothProfile.LE_AUDIO -> {
                        updateLeAudioStatus(
                            bleDevice,
                            onlineDevice,
                            profile,
                            onlineList,
                            offlineList
                        )
                    }
                }
            }
            BTServiceStatusResult(onlineList, offlineList)
        }
    }

    @SuppressLint("MissingPermission")
    private fun updateClassicBtStatus(
        bleDevice: BaseBTDevice<*, *>,
        onlineDevice: BluetoothDevice?,
        profile: Int,
        onlineDevices: MutableList<BaseBTDevice<*, *>>,
        offlineDevices: MutableList<BaseBTDevice<*, *>>
    ) {
        // The A2DP profile drives the spp-connected flag. Only changes are recorded: on connect
        // the flag is set, the name crc comes from Tools.getFullCrc except on V2BTDevice, and the
        // MAC is taken; on disconnect the flag and crc are cleared. An unchanged state lands in
        // neither list.
        val isConnect = onlineDevice != null
        DebugLog2.debug(TAG) {
            "updateBTServiceStatus() >>> mark [${bleDevice.uuid}] update as A2DP ${
                if (isConnect) "connected" else "disconnected"
            } state. Mac[${
                onlineDevice?.address
            }], profile[${profile}]"
        }
        if (!bleDevice.isSppConnected() && isConnect) {
            DebugLog2.debug(TAG) {
                "updateBTServiceStatus() >>> mark [${bleDevice.uuid}] update as spp connected state. Mac[${
                    onlineDevice?.address
                }], profile[${profile}]"
            }
            bleDevice.setSppConnected(true)
            if (bleDevice !is V2BTDevice) {
                bleDevice.setDeviceNameCrc(Tools.getFullCrc())
            }
            bleDevice.setMacAddress(onlineDevice?.address)
            // 收集在线设备
            onlineDevices += (bleDevice)
        } else if (bleDevice.isSppConnected() && !isConnect) {
            DebugLog2.debug(TAG) {
                "updateBTServiceStatus() >>> mark [${bleDevice.uuid}] update as spp disconnected state. profile[${profile}]"
            }
            bleDevice.setSppConnected(false)
            bleDevice.setDeviceNameCrc(null)
            offlineDevices += (bleDevice)
        }
    }

    @SuppressLint("MissingPermission")
    private fun updateLeAudioStatus(
        bleDevice: BaseBTDevice<*, *>,
        onlineDevice: BluetoothDevice?,
        profile: Int,
        onlineDevices: MutableList<BaseBTDevice<*, *>>,
        offlineDevices: MutableList<BaseBTDevice<*, *>>
    ) {
        // Uses the A2DP flag as the LE Audio state and always sets it at the end. For example, a
        // device not flagged that is now online goes to onlineDevices and is flagged; on the next
        // call while still online, it goes to neither list.
        val isConnect = onlineDevice != null
        DebugLog2.debug(TAG) {
            "updateBTServiceStatus() >>> mark [${bleDevice.uuid}] update as LE Audio ${
                if (isConnect) "connected" else "disconnected"
            } state. Mac[${
                onlineDevice?.address
            }], profile[${profile}]"
        }
        if (!bleDevice.isA2dpConnected() && isConnect) {
            DebugLog2.debug(TAG) {
                "updateBTServiceStatus() >>> mark [${bleDevice.uuid}] update as le audio connected state. Mac[${
                    onlineDevice?.address
                }], profile[${profile}]"
            }
            bleDevice.setMacAddress(onlineDevice?.address)
            onlineDevices += (bleDevice)
        } else if (bleDevice.isA2dpConnected() && !isConnect) {
            DebugLog2.debug(TAG) {
                "updateBTServiceStatus() >>> mark [${bleDevice.uuid}] update as le audio disconnected state. profile[${profile}]"
            }
            offlineDevices += (bleDevice)
        }
        bleDevice.setA2dpConnected(isConnect)
    }

    /**
     * The double negation is plain uuid equality.
     */
    private fun isSameUuid(
        targetWifi: DeviceItem,
        deviceItem: DeviceItem
    ) = !(deviceItem.uuid != targetWifi.uuid)

    private fun removeBtDevicesOf(
        bleDevice: BaseBTDevice<*, *>
    ): List<BaseDevice<*, *, *, *, *, *>> =
        allDevicesLock.withTryLock {
            // When the record loses the Bluetooth device, the sweep removes every offline record
            // in allDevices, not only this one, and returns them all.
            val targetDevice = allDevices.firstOrNull { it.uuid == bleDevice.uuid }
            if (targetDevice != null && targetDevice.removeBtDevice(bleDevice)) {
                val removed = allDevices.filter { it.isOffline() }
                allDevices.removeAll(removed)
                removed
            } else {
                emptyList()
            }
        }

    private fun removeWifiDevicesOf(
        deviceItem: DeviceItem
    ): List<BaseDevice<*, *, *, *, *, *>> =
        allDevicesLock.withTryLock {
            // The owner is found the same way as in mergeWifi; the sweep after a successful
            // removal likewise drops every offline record.
            val targetDevice = wifiOwnerOf(deviceItem)
            if (targetDevice != null && targetDevice.removeWiFiDevice(deviceItem)) {
                // 将剩下没有设备的移除
                val removed = allDevices.filter { it.isOffline() }
                allDevices.removeAll(removed)
                removed
            } else {
                emptyList()
            }
        }

    private fun removeDevice(
        device: BaseDevice<*, *, *, *, *, *>
    ): List<BaseDevice<*, *, *, *, *, *>> {
        // Three separate lock holds clear the speaker from each list in turn. Wi-Fi items sharing
        // the Wi-Fi side's uuid are dropped and stored Bluetooth devices equal to its Bluetooth
        // side are dropped. wlanMacRecords is left as is, since wifiOwnerOf ignores records that
        // are gone.
        wifiItemsLock.withTryLock {
            device.wiFiDevice?.deviceItem?.also { deviceItem ->
                val items = wifiItems.toMutableList()

                if (items.removeAll { isSameUuid(deviceItem, it) }) {
                    // 找到匹配项
                    DebugLog2.info(TAG) { "onDeviceRemoved() >>> _wifiSnapshots hit [${device.uuid}]" }
                } else {
                    DebugLog2.warn(TAG) { "onDeviceRemoved() >>> _wifiSnapshots not hit [${device.uuid}]" }
                }
                wifiItems.clear()
                wifiItems.addAll(items)
            }
        }
        bleDevicesLock.withTryLock {
            device.btDevice?.also {
                val exitSet = bleDevices.filter { o -> o == it }
                if (bleDevices.removeAll(exitSet.toSet())) {
                    DebugLog2.info(TAG) { "onDeviceRemoved() >>> _bleSnapshots hit [${device.uuid}]" }
                } else {
                    DebugLog2.warn(TAG) { "onDeviceRemoved() >>> _bleSnapshots not hit [${device.uuid}]" }
                }
            }
        }
        // Every merged record with the device's uuid is removed and returned for removal notices;
        // if none is found, an empty list is returned.
        return allDevicesLock.withTryLock {
            val targetSet = allDevices.filter { it.uuid == device.uuid }
            if (targetSet.isNotEmpty()) {
                if (allDevices.removeAll(targetSet.toSet())) {
                    DebugLog2.info(TAG) { "onDeviceRemoved() >>> _baseDeviceSnapshots hit [${device.uuid}]" }
                } else {
                    DebugLog2.warn(TAG) { "onDeviceRemoved() >>> _baseDeviceSnapshots not hit [${device.uuid}]" }
                }
                targetSet
            } else {
                DebugLog2.warn(TAG) { "onDeviceRemoved() >>> _baseDeviceSnapshots not hit [${device.uuid}]" }
                emptyList()
            }
        }
    }

    fun clearWifiDevices() {
        // An empty scan makes the diff report every previous item offline, so the removal notices
        // and reset are sent before the list is cleared.
        updateWifiDevices(emptyList())
        wifiItemsLock.withTryLock {
            wifiItems.clear()
        }
    }

    fun clearBtDevices() {
        DebugLog2.debug(TAG) { "clear bt devices." }

        // Iterates a snapshot of the copy-on-write list; the reset is sent before the raw
        // Bluetooth list is emptied.
        bleDevices.forEach {
            val removed = removeBtDevicesOf(it)
            notifyDevicesRemoved(removed, true)
        }
        notifyStoreChanged()
        bleDevicesLock.withTryLock {
            bleDevices.clear()
        }
    }

    fun clearAll() {
        // Empties every list and the MAC map without sending any notices.
        bleDevicesLock.withTryLock {
            bleDevices.clear()
        }
        wifiItemsLock.withTryLock {
            wifiItems.clear()
        }
        allDevicesLock.withTryLock {
            allDevices.clear()
        }
        wlanMacRecords.clear()
    }

    fun updateDeviceInfos(currents: List<DeviceItem>) {
        // Only refreshes items of records that already exist; it creates no records and sends no
        // notices.
        currents.forEach { current ->
            wifiOwnerOf(current)?.setWiFiDeviceItem(
                current
            )
        }
    }

    // 公开查询方法

    fun getWifiItems(): List<DeviceItem> = wifiItems

    /**
     * Return the live copy-on-write lists as read-only views; iterating them walks a snapshot.
     */
    fun getBleDevices(): List<BaseBTDevice<*, *>> = bleDevices

    fun getAllDevices2(): List<BaseDevice<*, *, *, *, *, *>> = allDevices

    // --- 配置接口

    fun setBleDeviceCreator(creator: ((BaseBTDevice<*, *>) -> BaseDevice<*, *, *, *, *, *>?)?) {
        this.bleDeviceCreator = creator
    }

    // --- 查找设备（安全调用）

    fun findByUuid(
        uuid: String,
        productLine: EnumProductLine? = null
    ): BaseDevice<*, *, *, *, *, *>? {
        // A blank uuid gives null, and a null productLine matches any product line.
        if (uuid.isBlank()) return null
        return getAllDevices2().find {
            it.uuid == uuid && (productLine == null || it.getProductLine() == productLine)
        }
    }

    // A speaker's UPnP notices name it by its Wi-Fi item's uuid (its UDN), which can differ from the
    // merged device uuid.
    fun findDevice(uuid: String): BaseDevice<*, *, *, *, *, *>? = findByUuid(uuid) ?: findByUuidAndType(uuid, BaseDevice::class.java)

    /**
     * These accessors all do the same exact uuid lookup as findByUuid.
     */
    fun findDeviceByUuid(uuid: String): BaseDevice<*, *, *, *, *, *>? = findByUuid(uuid)

    fun getDeviceByUuid(uuid: String): BaseDevice<*, *, *, *, *, *>? = findByUuid(uuid)

    fun getDevice(uuid: String): BaseDevice<*, *, *, *, *, *>? = findByUuid(uuid)

    fun getAllDevices(): List<BaseDevice<*, *, *, *, *, *>> = getAllDevices2()

    fun findByUuidAndType(
        uuid: String,
        klz: Class<out BaseDevice<*, *, *, *, *, *>>
    ): BaseDevice<*, *, *, *, *, *>? {
        // Also matches a record through its Wi-Fi item's uuid; passing BaseDevice accepts any
        // record, which is how findDevice uses this as a fallback.
        if (uuid.isBlank()) return null
        return getAllDevices2().filter { klz.isInstance(it) }.find {
            it.uuid == uuid || it.wiFiDevice?.deviceItem?.uuid == uuid
        }
    }

    /**
     * These finders return null when the match is not of the requested class.
     */
    fun findV5Session(uuid: String): V5DeviceSession<*>? =
        findByUuidAndType(uuid, V5DeviceSession::class.java) as? V5DeviceSession<*>

    fun findV2Device(uuid: String) =
        findByUuidAndType(uuid, V2DeviceProxy::class.java) as? V2DeviceProxy

    fun findCombinedOrNull(uuid: String) =
        findByUuidAndType(uuid, CombinedDevice::class.java) as? CombinedDevice

    fun findCalvoLin(uuid: String) =
        findByUuidAndType(uuid, CalvoLinDevice::class.java) as? CalvoLinDevice

    fun findCalvoLinDevice(uuid: String) = findCalvoLin(uuid)

    // A device's crc is its getMacAddress() (a CombinedDevice gives its BT macAddressCrc).
    fun findByCrc(crc: String?): BaseDevice<*, *, *, *, *, *>? =
        getAllDevices2().find { Tools.isSameCrc(it.getMacAddress(), crc) }

    /**
     * These filters build new lists from a snapshot of allDevices.
     */
    fun getV2Devices() =
        getAllDevices2().filterIsInstance<V2DeviceProxy>()

    fun getCombinedDevices() =
        getAllDevices2().filterIsInstance<CombinedDevice>()

    fun getCalvoLinDevices() =
        getAllDevices2().filterIsInstance<CalvoLinDevice>()

    fun getPartyLightDevices() =
        getAllDevices2().filterIsInstance<PartyLightDevice>()

    fun remove2(
        device: BaseDevice<*, *, *, *, *, *>
    ) {

        // Blacklists the Wi-Fi uuid for one minute so the next scans skip it, drops it from
        // DeviceManager, sends the removal notices, and calls release last, after the device has
        // left the store.
        DebugLog2.debug(TAG) { "factoryReset() >>> ${device.uuid}" }
        device.wiFiDevice?.deviceItem?.also {
            insertBlackList2(it)
            DebugLog2.debug(TAG) { "factoryReset() >>>  remove target device name:[${it.Name}] uuid:[${it.uuid}]" }
            DeviceManager.instance().removeByUuid(it.uuid)
            DebugLog2.debug(TAG) { "factoryReset() >>>  current after[${DeviceManager.instance().allDevices.joinToString(separator = ";") { item -> "[name:${item.Name},uuid:${item.uuid}]" }}]" }
        }
        removeAndNotify(device)
        device.release()
    }

    fun removeAndNotify(device: BaseDevice<*, *, *, *, *, *>) {
        DebugLog2.debug(TAG) { "remove() >>> ${device.uuid}" }
        // Notifies with isFromBTScan false, so pending ping state and the WiFiScanner blacklist
        // are left alone.
        notifyDevicesRemoved(removeDevice(device), false)
    }

    fun isBleRemoveAllowed(bleDevice: BaseBTDevice<*, *>) =
        if (Tools.isGattBrEdrDevice(bleDevice) && Tools.isBrEdrAndConnected(bleDevice)) {
            bleDevice.disableBleProtocol()
            false
        } else {
            removeBleDevice(bleDevice)
        }
}
