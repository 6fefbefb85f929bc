/*
 * Runs a repeating Bluetooth LE scan, turns matching advertisements into device objects kept in
 * DeviceStore, and tells registered observers about added, updated and removed devices and scan
 * errors. startScan and stopScan3 share scanLock and the volatile scanState: startScan sets
 * SCANNING and then launches two coroutines. One opens and closes scan windows; the other drops
 * stale devices every 30 seconds. Both loops end once scanState leaves SCANNING. Each
 * advertisement reaching scanCallback first passes a short duplicate filter. A product ID is then
 * read from manufacturer data, service data or the device name and checked against
 * ProductConfigHelper. The parser for that product's advertisement format builds the device, which
 * is merged into DeviceStore before observers see it and a snapshot of the whole list.
 */
package com.quavorio.discover

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import ble.advert.parser.BarBleParser
import ble.advert.parser.BaseBleParser
import ble.advert.parser.OneBleAdvParser
import ble.advert.parser.PartyBandBleAdvParser
import ble.advert.parser.CalvoLinBleAdvParser
import ble.advert.parser.PartyLightBleParser
import ble.advert.parser.V2BleAdvParser
import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.HmBleAdvFormat
import com.galsaza.utils.PermissionUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object BLEScanner {
    /**
     * Coroutine that repeatedly starts and stops the platform scan; null when no scan loop has
     * been launched or after stopLoopJobs2.
     */
    private var loopScanJob: Job? = null
    /**
     * Coroutine that prunes devices not seen for longer than their own timeout; cleared together
     * with loopScanJob.
     */
    private var loopCheckJob: Job? = null

    /**
     * Copy-on-write, so the notify loops iterate a snapshot and observers may add or remove
     * themselves from inside a callback.
     */
    private val observers = CopyOnWriteArrayList<BtDiscoverCallback>()

    /**
     * Read without the lock by the scan callback and both loop coroutines, and written under
     * scanLock (or after a timed-out tryLock), so it is volatile for cross-thread visibility.
     */
    @Volatile
    private var scanState: ScanState = ScanState.IDLE

    /**
     * Remembered so startScan can tell whether a call asks for a different scan mode than the
     * running loop uses.
     */
    @Volatile
    private var scanPerformance: EnumScanPerformance = EnumScanPerformance.BALANCE
    /**
     * Reentrant, which lets startScan call stopScan3 while already holding it without deadlocking.
     */
    private val scanLock = ReentrantLock()

    // ============ single scan ================
    private val scanCallback =
        object : ScanCallback() {
            // Results that arrive after scanState has left SCANNING are dropped; a parsed device
            // yields one onDeviceAdded for it, then onDevicesFound with a copy of every stored BLE
            // device.
            override fun onScanResult(
                callbackType: Int,
                result: ScanResult?,
            ) {
                super.onScanResult(callbackType, result)

                if (!isScanning()) return

                val historyItem = this@BLEScanner.parseScanResult2(result)
                if (historyItem != null) {
                    this@BLEScanner.notifyDeviceUpdated(historyItem)
                    this@BLEScanner.notifyDevicesChanged(DeviceStore.getBleDevices().toList())
                }
            }

            // A batch counts as updated if at least one result parsed; observers then get each
            // device individually and a single onDevicesFound afterwards rather than one per
            // device.
            override fun onBatchScanResults(results: MutableList<ScanResult>?) {
                super.onBatchScanResults(results)
                if (!isScanning()) return

                val resultList = this@BLEScanner.parseScanResults2(results)
                var isUpdated = false

                resultList?.forEach {
                    this@BLEScanner.notifyDeviceUpdated(it)
                    isUpdated = true
                }

                if (isUpdated) {
                    this@BLEScanner.notifyDevicesChanged(DeviceStore.getBleDevices().toList())
                }
            }

            // Only reports the error code to observers; scanState is left unchanged, so the scan
            // loop keeps running its windows.
            override fun onScanFailed(errorCode: Int) {
                super.onScanFailed(errorCode)

                DebugLog2.error("BLEScanner") { "onScanFailed() >>> err[" + errorCode + "]" }

                this@BLEScanner.notifyScanError(errorCode)
            }
        }

    // ===================================

    private fun stopLoopJobs2() {
        // Each cancel sits in its own runCatching so a failure on the check job cannot stop the
        // scan job from being cancelled and cleared.
        runCatching {
            loopCheckJob?.cancel()
            loopCheckJob = null
        }

        runCatching {
            loopScanJob?.cancel()
            loopScanJob = null
        }

        DebugLog2.info("BLEScanner") { "stopLoopJobs() >>> " }
    }

    private fun createLoopCheckJob(): Job {
        // Each pass removes BLE devices that have no GATT link, are not mid-disconnect, have no
        // BR/EDR link and have timed out per their own connect timeout. Because the scanning check
        // precedes each pass, the loop ends at most one 30-second delay after scanning stops, or
        // sooner through cancellation.
        return GlobalScope.launch(AppDispatchers.workerDispatcher) {
            while (isScanning()) {
                val expired =
                    DeviceStore.getBleDevices().filter {
                        !it.isGattConnected() &&
                            !it.isGattDisconnecting() &&
                            !it.isBrEdrConnected() &&
                            Tools.isTimedOut(it, it.getConnectTimeout())
                    }

                DebugLog2.debug("BLEScanner") { "expired check job >>> expired.size[" + expired.size + "]" }

                // remove expired
                if (expired.isNotEmpty()) {
                    // All expired devices are removed from the store before any observer is
                    // notified, so every onDevicesFound list already excludes the whole expired
                    // batch.
                    expired.forEach {
                        DebugLog2.debug("BLEScanner") {
                            "expired check job >>> expired:" +
                                it +
                                " , isGattConnected:" +
                                it.isGattConnected()
                        }
                        DeviceStore.removeBleDevice(it)
                    }

                    // notify
                    expired.forEach {
                        // One removal callback and one full-list callback are sent per expired
                        // device, so removing three devices yields three onDevicesFound calls with
                        // the same list.
                        this@BLEScanner.notifyDeviceRemoved(it)
                        this@BLEScanner.notifyDevicesChanged(
                            DeviceStore.getBleDevices().toList()
                        )
                    }
                }

                delay(CHECK_LOOP_DELAY_TIME)
            }
        }
    }

    /**
     * Pause in milliseconds between expiry passes, so a stale device can remain listed up to about
     * 30 seconds past its timeout.
     */
    private const val CHECK_LOOP_DELAY_TIME: Long = 30000L

    /**
     * Scans without filters in the mode given by performance.value. Each round opens a window,
     * stops the scan, then waits 2 seconds. Windows grow 5, 10 then 15 seconds, then wrap back to
     * 5 seconds, so one full cycle lasts 5+2+10+2+15+2 = 36 seconds.
     */
    @SuppressLint("MissingPermission")
    private fun createLoopScanJob(
        bluetoothLeScanner: BluetoothLeScanner,
        scanPerformance: EnumScanPerformance,
    ): Job {
        return GlobalScope.launch(AppDispatchers.workerDispatcher) {
            var scanDelayInterval = 5000L

            // The loop condition is read once per round, so if stopScan3 changes scanState the
            // current window and pause still run unless the job is cancelled first.
            while ((ScanState.SCANNING == scanState)) {
                try {
                    val scanSettings =
                        ScanSettings.Builder()
                            .setScanMode(scanPerformance.value)
                            .build()
                    bluetoothLeScanner.startScan(
                        null,
                        scanSettings,
                        scanCallback
                    )
                } catch (e: IllegalStateException) {
                    DebugLog2.error("BLEScanner") { "genLoopScanJob() >>> exception while start scan:" + e }

                    // Resets state to IDLE and cancels both jobs, including this one; the break
                    // ends the loop regardless of whether cancellation has taken effect yet.
                    this@BLEScanner.handleScanException(e)

                    break
                }

                DebugLog2.debug("BLEScanner") { "genLoopScanJob() >>> start scan window: scanDelayInterval:" + scanDelayInterval }
                delay(scanDelayInterval)

                // stop scan
                try {
                    // Stopping between windows makes the platform start a fresh scan session each
                    // round instead of keeping one open indefinitely.
                    bluetoothLeScanner.stopScan(scanCallback)

                    DebugLog2.debug("BLEScanner") { "genLoopScanJob() >>> interval" }
                } catch (e: IllegalStateException) {
                    DebugLog2.error("BLEScanner") { "genLoopScanJob() >>> exception while stopping scan:" + e }

                    this@BLEScanner.handleScanException(e)

                    break
                }

                // wait
                delay(2000L)

                // calculate interval
                scanDelayInterval += 5000L
                // Worked sequence: 5000 grows to 10000, then 15000, then 20000, which is above
                // 15000 and so resets to 5000.
                if (scanDelayInterval > 15000L) scanDelayInterval = 5000L
            }
        }
    }

    private fun findLeScanner(context: Context): BluetoothLeScanner? {
        // Returns null when the service is unavailable, there is no adapter, or the adapter offers
        // no LE scanner, for example while Bluetooth is off.
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager ?: return null
        return manager.adapter?.bluetoothLeScanner
    }

    /**
     * Called from inside the scan loop after startScan or stopScan throws IllegalStateException.
     * On the main thread it waits at most five seconds for the lock and, if that fails, still
     * resets state and stops the jobs without holding it; other threads block until the lock is
     * free.
     */
    private fun handleScanException(e: IllegalStateException) {
        if (Tools.isMainThread()) {
            val isFetchLock = scanLock.tryLock(5, TimeUnit.SECONDS)
            if (!isFetchLock) {
                scanState = ScanState.IDLE
                this@BLEScanner.stopLoopJobs2()

                return
            }

            try {
                scanState = ScanState.IDLE
                this@BLEScanner.stopLoopJobs2()
            } finally {
                scanLock.unlock()
            }
        } else {
            scanLock.withLock {
                scanState = ScanState.IDLE
                this@BLEScanner.stopLoopJobs2()
            }
        }
    }

    /**
     * Maps "address:advertisement hex" to the time that key was last let through; entries older
     * than EATCH_TIME_INTERVAL are purged on every lookup.
     */
    private val lastSeenTimes = ConcurrentHashMap<String, Long>()

    /**
     * The key combines the address with the raw advertisement bytes, so the same device with
     * changed payload is not treated as a duplicate. A result with no scan record uses an empty
     * payload part.
     */
    private fun isRecentDuplicate(scanResult: ScanResult): Boolean {
        val address = scanResult.device.address
        val data = scanResult.scanRecord?.bytes?.let { HexUtils.toHexString(it) } ?: ""
        val key = "$address:$data"
        val now = System.currentTimeMillis()

        // remove expired time
        lastSeenTimes.entries.removeIf { now - it.value > EATCH_TIME_INTERVAL }

        // add new time
        val synced =
            lastSeenTimes.merge(key, now) { oldValue, _ ->
                if ((now - oldValue) > DUPLICATE_TIME_INTERVAL) now else oldValue
            }

        // merge keeps the stored time if it is within 3000 ms and replaces it otherwise, so a
        // result counts as new exactly when the returned time equals now. Example: first seen at
        // t=0 it stores 0 and passes; at t=1000 it returns 0 and is a duplicate; at t=3500 it
        // stores 3500 and passes again. Duplicates do not refresh the time, so a steady advertiser
        // passes about every three seconds.
        return synced == null || synced != now
    }

    /**
     * Sends onDeviceRemoved to each registered observer in order.
     */
    private fun notifyDeviceRemoved(device: BaseBTDevice<*, *>) {
        for (observer in observers) {
            observer.onDeviceRemoved(device)
        }
    }

    /**
     * Both newly found and updated devices reach observers through onDeviceAdded.
     */
    private fun notifyDeviceUpdated(device: BaseBTDevice<*, *>) {
        for (observer in observers) {
            observer.onDeviceAdded(device)
        }
    }

    /**
     * Observers receive the list exactly as passed; callers here pass a copy of the store.
     */
    private fun notifyDevicesChanged(devices: List<BaseBTDevice<*, *>>) {
        for (observer in observers) {
            observer.onDevicesFound(devices)
        }
    }

    /**
     * Forwards the platform scan error code to each observer without interpreting it.
     */
    private fun notifyScanError(errorCode: Int) {
        for (observer in observers) {
            observer.onError(errorCode)
        }
    }
    // ===================================

    private val primaryVendorId = "57"
    /**
     * Both vendor IDs are parsed as hexadecimal strings into manufacturer-data keys in parsePid2;
     * a string that is not valid hexadecimal would make that lookup be skipped.
     */
    private val secondaryVendorId =  "0ECB"
    private val fddfServiceUuid = ParcelUuid.fromString("0000fddf-0000-1000-8000-00805f9b34fb")
    private val dffdServiceUuid = ParcelUuid.fromString("0000dffd-0000-1000-8000-00805f9b34fb")

    /**
     * Tries the sources in a fixed order and returns the first accepted ID: primary vendor data,
     * secondary vendor data, FDDF service data, DFFD service data, then the advertised name.
     * Vendor-data IDs pass if any of three ProductConfigHelper checks succeeds, service-data IDs
     * only on the region or availability check, and name-based IDs only on the support check.
     * Returns null for a null result or when no source yields an accepted ID.
     */
    private fun parsePid2(scanResult: ScanResult?): String? {
        // by mfg 0xff
        val primaryId = primaryVendorId.toIntOrNull(16)
        // If the primary vendor data is present but its ID is rejected, the search continues with
        // the secondary vendor rather than stopping.
        if (primaryId != null) {
            val bytes = scanResult?.scanRecord?.getManufacturerSpecificData(primaryId)
            if (bytes != null) {
                val pid =
                    parseHexPid(bytes)?.takeIf {
                        ProductConfigHelper.isAvailableInRegion(it) ||
                            ProductConfigHelper.isProductAvailable(it) ||
                            ProductConfigHelper.isProductSupported(it)
                    }

                if (pid != null) {
                    DebugLog2.debug("BLEScanner") { "parsePid() >>> " + pid + " by 0xFF with vendor " + primaryVendorId }
                    return pid
                }
            }
        }

        // by mfg 0x0ECB
        val vId = secondaryVendorId.toIntOrNull(16)
        if (vId != null) {
            val bytes = scanResult?.scanRecord?.getManufacturerSpecificData(vId)
            if (bytes != null) {
                val pid =
                    parseHexPid(bytes)?.takeIf {
                        ProductConfigHelper.isAvailableInRegion(it) ||
                            ProductConfigHelper.isProductAvailable(it) ||
                            ProductConfigHelper.isProductSupported(it)
                    }

                if (pid != null) {
                    DebugLog2.debug("BLEScanner") { "parsePid() >>> " + pid + " by 0xFF with vendor " + secondaryVendorId }
                    return pid
                }
            }
        }

        // by service FDDF
        val bytes = scanResult?.scanRecord?.getServiceData(fddfServiceUuid)
        // FDDF service data uses the same four-character layout as the manufacturer data.
        val pid =
            bytes
                ?.let {
                    return@let this.parseHexPid(it)
                }?.takeIf {
                    return@takeIf ProductConfigHelper.isAvailableInRegion(it) ||
                        ProductConfigHelper.isProductAvailable(it)
                }

        if (pid != null) {
            DebugLog2.debug("BLEScanner") { "parsePid() >>> " + pid + " by service FDDF" }
            return pid
        }

        // by service DFFD
        val bytes2 = scanResult?.scanRecord?.getServiceData(dffdServiceUuid)
        // DFFD service data places the ID two characters later, so it has its own parser.
        val pid2 =
            bytes2
                ?.let {
                    return@let this.parseDffdServicePid(it)
                }?.takeIf { pid ->
                    return@takeIf ProductConfigHelper.isAvailableInRegion(pid) ||
                        ProductConfigHelper.isProductAvailable(pid)
                }

        if (pid2 != null) {
            DebugLog2.debug("BLEScanner") { "parsePid() >>> " + pid2 + " by service DFFD" }
            return pid2
        }

        // special devices
        val pid3 =
            scanResult?.scanRecord
                ?.let {
                    // Only runs when the scan record exists; an ID from a name prefix must also be
                    // a supported product.
                    return@let getPidFromDeviceName(it)
                }?.takeIf {
                    return@takeIf ProductConfigHelper.isProductSupported(it)
                }

        if (pid3 != null) {
            DebugLog2.debug("BLEScanner") { "parsePid() >>> " + pid3 + " for special devices" }
            return pid3
        }

        return null
    }

    /**
     * Takes the first four characters of the string form of data and swaps their two-character
     * pairs, so a string starting "A1B2" gives "B2A1". Blank strings, strings under four
     * characters, or a null conversion give null.
     */
    private fun parseHexPid(data: ByteArray): String? {
        var pid =
            HexUtils.bytesToString(data)?.takeIf {
                it.isNotBlank()
            }

        if (pid != null && 4 <= pid.length) {
            var substring = pid.substring(0, 4)
            if (substring.length > 2) {
                substring = substring.chunked(2).reversed().joinToString("")
            }

            pid = substring
        } else {
            pid = null
        }

        return pid
    }

    /**
     * Same pair swap but over characters 2 to 6, skipping the first two; "00A1B2" gives "B2A1".
     * Needs at least six characters, otherwise null.
     */
    private fun parseDffdServicePid(data: ByteArray): String? {
        var pid =
            HexUtils.bytesToString(data)?.takeIf {
                it.isNotBlank()
            }

        if (pid != null && 6 <= pid.length) {
            var substring = pid.substring(2, 6)
            if (substring.length > 2) {
                substring = substring.chunked(2).reversed().joinToString("")
            }

            pid = substring
        } else {
            pid = null
        }

        return pid
    }

    private fun getPidFromDeviceName(scanRecord: ScanRecord): String? {
        // devices recognized by their advertised name
        if (scanRecord.deviceName?.startsWith("JBL Bar 5.0") == true) {
            // Advertised-name prefixes map to fixed product IDs; checks run in order and the first
            // matching prefix wins.
            return "8850"
        }

        if (scanRecord.deviceName?.startsWith("JBL Bar 5.1") == true) {
            return "8851"
        }

        if (scanRecord.deviceName?.startsWith("JBL Bar 9.1") == true) {
            return "8891"
        }

        return null
    }

    /**
     * Single-result pipeline: drop recent duplicates, find a product ID, pick that product's
     * parser, parse, build a device, reject it if its name is null or blank, then add or update it
     * in DeviceStore. Returns the stored device, not the freshly built one. A null scanResult
     * skips the duplicate check and usually ends at parsePid2 returning null.
     */
    private fun parseScanResult2(scanResult: ScanResult?): BaseBTDevice<*, *>? {
        if (scanResult != null && this.isRecentDuplicate(scanResult)) return null

        val pid = this.parsePid2(scanResult)
        if (pid == null) return null

        // Products without a configured advertisement format are ignored.
        val advFormat = resolveAdvFormat(pid) ?: return null

        DebugLog2.debug("BLEScanner") {
            "parseScanResult() >>> " +
                pid +
                ", " +
                advFormat
        }

        // The parser decides by itself whether this advertisement fits its format; ableToParse
        // false drops the result.
        val parseResult = advFormat.parseScan(scanResult)
        if (!parseResult.ableToParse) return null

        DebugLog2.debug("BLEScanner") { "parseScanResult() >>> able to parser: " + pid }

        val baseBleDevice = advFormat.createDevice(parseResult) ?: return null

        val name = baseBleDevice.deviceName
        if ((name.isNullOrBlank())) {
            DebugLog2.debug("BLEScanner") { "parseScanResult() >>> deviceName is null or empty, ignore this device. " + baseBleDevice }
            return null
        }

        val foundDevice = DeviceStore.addOrUpdateBleDevice(baseBleDevice)
        DebugLog2.debug("BLEScanner") { "add or update bt device. " + foundDevice }

        val advBytes = scanResult?.scanRecord?.bytes

        if (advBytes != null) {
            DebugLog2.debug("BLEScanner") { "BLEAdvData " + scanResult.scanRecord?.deviceName + ", \ndevice: " + baseBleDevice + ", \n" + HexUtils.bytesToString(advBytes) }
        }

        return foundDevice
    }

    private val advFormatParsers =
        listOf<BaseBleParser<*, *>>(
            OneBleAdvParser,
            CalvoLinBleAdvParser,
            V2BleAdvParser,
            PartyLightBleParser,
            BarBleParser,
            PartyBandBleAdvParser,
        )

    /**
     * Batch variant: each result that is not a recent duplicate and yields an ID, a parser and a
     * parseable record becomes a device; the rest are skipped without stopping the batch. The
     * collected devices go to DeviceStore.mergeDevices, whose result is returned. Null or empty
     * input returns null.
     */
    private fun parseScanResults2(scanResults: List<ScanResult>?): List<BaseBTDevice<*, *>>? {
        if (scanResults.isNullOrEmpty()) return null

        val devices = mutableListOf<BaseBTDevice<*, *>>()
        scanResults.forEach {
            var device: BaseBTDevice<*, *>? = null

            if (!this.isRecentDuplicate(it)) {
                val pid = this.parsePid2(it)
                val advFormat: BaseBleParser<*, *>? = if (pid != null) resolveAdvFormat(pid) else null

                DebugLog2.debug("BLEScanner") { "parseScanResults() >>> " + pid + ", " + advFormat }

                val parseResult = advFormat?.parseScan(it)
                if (advFormat != null && parseResult?.ableToParse == true) {
                    DebugLog2.debug("BLEScanner") { "parseScanResults() >>> able to parser: " + pid }

                    device = advFormat.createDevice(parseResult)
                }
            }

            if (device != null) devices.add(device)
        }

        return DeviceStore.mergeDevices(devices)
    }

    /**
     * Returns null only when ProductConfigHelper has no format for the ID; formats 3 and 4 share
     * one parser, and any format not listed falls back to OneBleAdvParser after a debug log.
     */
    private fun resolveAdvFormat(pid: String): BaseBleParser<*, *>? {
        val advFormat = ProductConfigHelper.getHmBleAdvFormat(pid) ?: return null

        val parser =
            when (advFormat) {
                HmBleAdvFormat.AdvFormat2 -> V2BleAdvParser
                HmBleAdvFormat.AdvFormat3 -> CalvoLinBleAdvParser
                HmBleAdvFormat.AdvFormat4 -> CalvoLinBleAdvParser
                HmBleAdvFormat.AdvFormat5 -> OneBleAdvParser
                HmBleAdvFormat.AdvFormat6 -> PartyBandBleAdvParser
                HmBleAdvFormat.AdvFormat7 -> PartyLightBleParser
                HmBleAdvFormat.AdvFormat8 -> BarBleParser
                else -> {
                    DebugLog2.debug("BLEScanner") { "current adv format is " + advFormat + ", " }
                    OneBleAdvParser
                }
            }

        return parser
    }

    /**
     * Window in milliseconds in which an identical address and payload pair counts as a repeat.
     */
    private const val DUPLICATE_TIME_INTERVAL: Long = 3000

    /**
     * Age in milliseconds, here 30000, after which dedupe entries are purged so the map does not
     * grow without bound.
     */
    private const val EATCH_TIME_INTERVAL: Long = (10 * 3000).toLong()

    /**
     * Does nothing while the previous check job is still active, so repeated starts never run two
     * expiry loops.
     */
    private fun startLoopDeviceExpiredCheck2() {
        if (Tools.isJobActive(loopCheckJob)) return

        loopCheckJob = createLoopCheckJob()

        DebugLog2.info("BLEScanner") { "startLoopDeviceExpiredCheck() >>> " }
    }

    /**
     * Launches the window loop with the current scanPerformance, so scanPerformance must already
     * hold the new value, as startScan arranges.
     */
    private fun startLoopScan2(bluetoothLeScanner: BluetoothLeScanner) {
        if (Tools.isJobActive(loopCheckJob)) {
            DebugLog2.warn("BLEScanner") { "startLoopScan() >>> already start looping" }

            return
        }

        loopScanJob = createLoopScanJob(bluetoothLeScanner, scanPerformance)

        DebugLog2.info("BLEScanner") { "startLoopScan() >>> " }
    }

    /**
     * True only between a successful startScan and the next stop or scan exception.
     */
    fun isScanning(): Boolean = scanState == ScanState.SCANNING

    /**
     * Restarts only when not scanning or when the requested performance differs, so repeating a
     * call with the same mode does nothing. On the main thread it waits at most five seconds for
     * the lock and, if that fails, runs the same steps without holding it; other threads block
     * until the lock is free.
     */
    @SuppressLint("MissingPermission")
    fun startScan(
        context: Context,
        performance: EnumScanPerformance,
    ) {
        if (Tools.isMainThread()) {
            val isFetchLock = scanLock.tryLock(5, TimeUnit.SECONDS)
            if (!isFetchLock) {
                // restart only when not scanning or the performance changed
                if (ScanState.SCANNING != scanState || scanPerformance != performance) {
                    // Stops any running loop first so the new mode takes effect; without
                    // permissions the scanner stays IDLE after this stop.
                    this@BLEScanner.stopScan3(context, false)

                    if (PermissionUtils.hasAllPermissions(context)) {
                        val bluetoothLeScanner = this@BLEScanner.findLeScanner(context) ?: return

                        // scanState must be SCANNING before the loop is launched, because the loop
                        // checks it at once and would otherwise exit without ever scanning.
                        scanState = ScanState.SCANNING
                        scanPerformance = performance
                        this@BLEScanner.startLoopScan2(bluetoothLeScanner)
                        this@BLEScanner.startLoopDeviceExpiredCheck2()

                        DebugLog2.info("BLEScanner") { "startScan() >>> done. performance[" + performance.desc + "]" }
                    }
                }

                return
            }

            try {
                // Same sequence as the branch above, run while holding the lock on the main
                // thread.
                if (ScanState.SCANNING != scanState || scanPerformance != performance) {
                    this@BLEScanner.stopScan3(context, false)

                    if (!PermissionUtils.hasAllPermissions(context)) return

                    val bluetoothLeScanner = this@BLEScanner.findLeScanner(context) ?: return

                    scanState = ScanState.SCANNING
                    scanPerformance = performance
                    this@BLEScanner.startLoopScan2(bluetoothLeScanner)
                    this@BLEScanner.startLoopDeviceExpiredCheck2()

                    DebugLog2.info("BLEScanner") { "startScan() >>> done. performance[" + performance.desc + "]" }
                }
            } finally {
                scanLock.unlock()
            }
        } else {
            scanLock.withLock {
                // Same sequence for callers off the main thread, which wait for the lock without a
                // time limit.
                if (ScanState.SCANNING != scanState || scanPerformance != performance) {
                    this@BLEScanner.stopScan3(context, false)

                    if (!PermissionUtils.hasAllPermissions(context)) return

                    val bluetoothLeScanner = this@BLEScanner.findLeScanner(context) ?: return

                    scanState = ScanState.SCANNING
                    scanPerformance = performance
                    this@BLEScanner.startLoopScan2(bluetoothLeScanner)
                    this@BLEScanner.startLoopDeviceExpiredCheck2()

                    DebugLog2.info("BLEScanner") { "startScan() >>> done. performance[" + performance.desc + "]" }
                }
            }
        }
    }

    /**
     * Acts only while SCANNING, so calling it when idle does not clear the store even when
     * clearStore is true. The platform stopScan call is made only with permissions and its
     * IllegalStateException is logged and swallowed; state reset and job cancellation happen
     * either way.
     */
    @SuppressLint("MissingPermission")
    fun stopScan3(
        context: Context,
        clearStore: Boolean,
    ) {
        if (Tools.isMainThread()) {
            val isFetchLock = scanLock.tryLock(5, TimeUnit.SECONDS)
            if (!isFetchLock) {
                if (ScanState.SCANNING == scanState) {
                    // stop scan
                    if (PermissionUtils.hasAllPermissions(context)) {
                        try {
                            this@BLEScanner.findLeScanner(context)?.stopScan(scanCallback)
                        } catch (e: IllegalStateException) {
                            DebugLog2.error("BLEScanner") { "stopScan() >>> exception while stop scanner:" + e }
                        }
                    }

                    scanState = ScanState.IDLE
                    // Cancelling after setting IDLE means a loop round that is still running will
                    // also see IDLE when it next checks.
                    this@BLEScanner.stopLoopJobs2()
                    // When false, known devices stay in the store for the next scan session.
                    if (clearStore) DeviceStore.clearBtDevices()

                    DebugLog2.info("BLEScanner") { "stopScan() >>> done. clearStore[" + clearStore + "]" }
                }

                return
            }

            try {
                // Same sequence as the branch above, run while holding the lock on the main
                // thread.
                if (ScanState.SCANNING == scanState) {
                    // stop scan
                    if (PermissionUtils.hasAllPermissions(context)) {
                        try {
                            this@BLEScanner.findLeScanner(context)?.stopScan(scanCallback)
                        } catch (e: IllegalStateException) {
                            DebugLog2.error("BLEScanner") { "stopScan() >>> exception while stop scanner:" + e }
                        }
                    }

                    scanState = ScanState.IDLE
                    this@BLEScanner.stopLoopJobs2()
                    if (clearStore) DeviceStore.clearBtDevices()

                    DebugLog2.info("BLEScanner") { "stopScan() >>> done. clearStore[" + clearStore + "]" }
                }
            } finally {
                scanLock.unlock()
            }
        } else {
            scanLock.withLock {
                // Same sequence for callers off the main thread, which wait for the lock without a
                // time limit.
                if (ScanState.SCANNING == scanState) {
                    // stop scan
                    if (PermissionUtils.hasAllPermissions(context)) {
                        try {
                            this@BLEScanner.findLeScanner(context)?.stopScan(scanCallback)
                        } catch (e: IllegalStateException) {
                            DebugLog2.error("BLEScanner") { "stopScan() >>> exception while stop scanner:" + e }
                        }
                    }

                    scanState = ScanState.IDLE
                    this@BLEScanner.stopLoopJobs2()
                    if (clearStore) DeviceStore.clearBtDevices()

                    DebugLog2.info("BLEScanner") { "stopScan() >>> done. clearStore[" + clearStore + "]" }
                }
            }
        }
    }

    /**
     * Removing an observer that was never added has no effect.
     */
    fun removeObserver(observer: BtDiscoverCallback) {
        this@BLEScanner.observers.remove(observer)
    }

    /**
     * addIfAbsent ignores an observer already registered, so it is never notified twice per event.
     */
    fun addObserver(observer: BtDiscoverCallback) {
        this@BLEScanner.observers.addIfAbsent(observer)
    }

    fun removeDevicesByPid(pid: String) {
        // remove devices with the given pid
        val bleDevices = DeviceStore.getBleDevices()
        // Matching devices are collected before removal, so the store is not changed while it is
        // being iterated.
        val realRemoved = mutableListOf<BaseBTDevice<*, *>>()

        bleDevices.forEach {
            if (it.productId == pid) {
                realRemoved.add(it)
            }
        }

        if (realRemoved.isNotEmpty()) {
            realRemoved.forEach {
                it.also {
                    DebugLog2.debug("BLEScanner") {
                        "removeTuner3Device >>> expired:" +
                            it +
                            " , isGattConnected:" +
                            it.isGattConnected()
                    }
                    DeviceStore.removeBleDevice(it)
                }
            }

            // As in the expiry job, each removed device triggers its own removal callback and
            // full-list callback; a pid with no matching device sends nothing.
            realRemoved.forEach {
                this@BLEScanner.notifyDeviceRemoved(it)
                this@BLEScanner.notifyDevicesChanged(DeviceStore.getBleDevices().toList())
            }
        }
    }
}
