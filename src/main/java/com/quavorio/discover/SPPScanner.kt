/*
 * Polls Bluetooth A2DP and, on Android 13 and later, LE Audio profile proxies once a second while
 * the shared state is SCANNING. Each batch of connected devices goes to DeviceStore, and the
 * online and offline lists it returns are forwarded to registered BleScanCallback observers.
 * startScan4 and stopScan4 change the volatile scanState under a ReentrantLock. The polling
 * coroutine rereads that state on every pass and stops once it is no longer SCANNING, and
 * stopScan4 also cancels the coroutine. The adapter is cached after its first successful lookup.
 */
package com.quavorio.discover

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import app.thread.AppDispatchers
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.NoSuchElementException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

object SPPScanner {

    /**
     * This is written by start and stop callers and read by the polling coroutine on another
     * thread; volatile lets the loop see a stop without taking the lock.
     */
    @Volatile
    private var scanState: ScanState = ScanState.IDLE

    /**
     * addIfAbsent keeps an observer from being registered twice, and notifications iterate over a
     * snapshot, so adds and removes during a notify do not disturb it.
     */
    private val observers = CopyOnWriteArrayList<BleScanCallback>()

    private val lock = ReentrantLock()

    @Volatile
    private var cachedAdapter: BluetoothAdapter? = null

    /**
     * This holds the current polling coroutine; stopScan4 cancels it and sets it to null.
     */
    private var scanJob: Job? = null

    @SuppressLint("MissingPermission")
    fun addObserver(observer: BleScanCallback) {
        observers.addIfAbsent(observer)
    }

    /**
     * If the state is already SCANNING, no second polling job is started and the call only logs.
     * If no adapter is found, it returns and leaves the state unchanged.
     */
    fun startScan4(context: Context) {
        if (Tools.isMainThread()) {
            // On the main thread the wait for the lock is capped at 5 seconds.
            if (lock.tryLock(5, TimeUnit.SECONDS)) {
                try {
                    if (ScanState.SCANNING != scanState) {
                        if (!detectSppService(context)) {
                            DebugLog2.error(TAG) {
                                "startScan() >>> fail to detect spp service"
                            }
                            return
                        }
                    }
                    scanState = ScanState.SCANNING
                    DebugLog2.info(TAG) {
                        "startScan() >>> SCANNING"
                    }
                } finally {
                    lock.unlock()
                }
            } else {
                // If the lock was not obtained within 5 seconds, the same steps run without
                // holding it.
                if (ScanState.SCANNING != scanState) {
                    if (!detectSppService(context)) {
                        DebugLog2.error(TAG) {
                            "startScan() >>> fail to detect spp service"
                        }
                        return
                    }
                }
                scanState = ScanState.SCANNING
                DebugLog2.info(TAG) {
                    "startScan() >>> SCANNING"
                }
            }
            return
        }
        // Off the main thread the call waits for the lock without a time limit.
        lock.lock()
        try {
            if (ScanState.SCANNING != scanState) {
                if (!detectSppService(context)) {
                    DebugLog2.error(TAG) {
                        "startScan() >>> fail to detect spp service"
                    }
                    return
                }
            }
            scanState = ScanState.SCANNING
            DebugLog2.info(TAG) {
                "startScan() >>> SCANNING"
            }
        } finally {
            lock.unlock()
        }
    }

    fun stopScan4() {
        if (Tools.isMainThread()) {
            if (lock.tryLock(5, TimeUnit.SECONDS)) {
                try {
                    // Setting IDLE makes the loop's own state check end it, and cancel also
                    // interrupts a pending delay.
                    scanState = ScanState.IDLE
                    scanJob?.cancel()
                    scanJob = null
                    DebugLog2.info(TAG) {
                        "stopScan() >>> IDLE"
                    }
                } finally {
                    lock.unlock()
                }
            } else {
                // If the lock was not obtained within 5 seconds, the stop runs without holding it.
                scanState = ScanState.IDLE
                scanJob?.cancel()
                scanJob = null
                DebugLog2.info(TAG) {
                    "stopScan() >>> IDLE"
                }
            }
            return
        }
        lock.lock()
        try {
            scanState = ScanState.IDLE
            scanJob?.cancel()
            scanJob = null
            DebugLog2.info(TAG) {
                "stopScan() >>> IDLE"
            }
        } finally {
            lock.unlock()
        }
    }

    @SuppressLint("MissingPermission")
    fun removeObserver(observer: BleScanCallback) {
        observers.remove(observer)
    }

    /**
     * Returns false only when no adapter can be obtained; otherwise the state becomes SCANNING, a
     * polling job is started and true is returned.
     */
    private fun detectSppService(context: Context): Boolean {
        val adapter = getBluetoothAdapter(context) ?: return false
        // One listener serves every proxy request made by this job.
        val serviceListener = ProfileServiceListener(adapter)
        // SCANNING before the job starts: its first check reads the state.
        scanState = ScanState.SCANNING
        // GlobalScope ties the job to no caller lifecycle, so only stopScan4 or the state check
        // ends it.
        scanJob = GlobalScope.launch(AppDispatchers.defaultDispatcher) {
            // This catches a stop that lands between setting the state and the job's first run.
            if (ScanState.SCANNING != scanState) {
                return@launch
            }
            // The first request comes about 1 s after start, then one round about every second,
            // giving requests at about 1 s, 2 s and 3 s.
            delay(1000)
            while (true) {
                try {
                    // getProfileProxy hands its proxy to serviceListener.onServiceConnected later.
                    // An IllegalStateException is logged and polling continues on the next round.
                    adapter.getProfileProxy(context, serviceListener, BluetoothProfile.A2DP)
                    // The LE_AUDIO profile constant exists from API 33 (TIRAMISU) on, so older
                    // devices poll only A2DP.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        adapter.getProfileProxy(
                            context,
                            serviceListener,
                            BluetoothProfile.LE_AUDIO
                        )
                    }
                } catch (e: IllegalStateException) {
                    DebugLog2.error(TAG) {
                        "detectSppService() >>> Exception happened while invoking getProfileProxy. e:$e"
                    }
                }
                // The state is checked after each round, so a stop takes effect within about one
                // second even without cancel.
                if (ScanState.SCANNING != scanState) {
                    return@launch
                }
                delay(1000)
            }
        }
        return true
    }

    private fun getBluetoothAdapter(context: Context): BluetoothAdapter? {
        // A cached adapter is returned at once. If the service is not a BluetoothManager, nothing
        // is cached and the next call looks it up again.
        return cachedAdapter ?: when (
            val service = context.getSystemService(Context.BLUETOOTH_SERVICE)
        ) {
            is BluetoothManager -> {
                cachedAdapter = service.adapter
                service.adapter
            }
            else -> null
        }
    }

    /**
     * Iteration uses the list snapshot, so an observer removed during this loop still gets this
     * call.
     */
    private fun notifyDevicesUpdated(bleDevices: List<BaseBTDevice<*, *>>) {
        for (observer in observers) {
            observer.onDevicesConnected(bleDevices)
        }
    }

    private fun notifyDevicesFound(bleDevices: List<BaseBTDevice<*, *>>) {
        for (observer in observers) {
            observer.onDevicesAdded(bleDevices)
        }
    }

    private fun notifyDevicesRemoved(bleDevices: List<BaseBTDevice<*, *>>) {
        for (observer in observers) {
            observer.onDevicesRemoved(bleDevices)
        }
    }

    private fun notifyDevicesChanged(bleDevices: List<BaseBTDevice<*, *>>) {
        for (observer in observers) {
            observer.onDevicesUpdated(bleDevices)
        }
    }

    private const val TAG = "SPPScanner"

    /**
     * This receives each requested proxy, has DeviceStore compare its connected devices with
     * earlier state, forwards the resulting lists, then closes the proxy so each poll opens a
     * fresh one.
     */
    private class ProfileServiceListener(private val adapter: BluetoothAdapter) :
        BluetoothProfile.ServiceListener {
        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
            if (profile == BluetoothProfile.A2DP ||
                profile == BluetoothProfile.LE_AUDIO
            ) {
                // A null proxy passes null as the connected-device list.
                val deviceStatus = DeviceStore.updateBTServiceStatus(
                    profile,
                    proxy?.connectedDevices
                )
                val onlineDevices = deviceStatus.onlineDevices
                val offlineDevices = deviceStatus.offlineDevices
                when (profile) {
                    BluetoothProfile.A2DP -> {
                        // Empty lists are skipped, so observers hear only about actual changes.
                        if (onlineDevices.isNotEmpty()) {
                            SPPScanner.notifyDevicesUpdated(onlineDevices)
                        }
                        if (offlineDevices.isNotEmpty()) {
                            SPPScanner.notifyDevicesFound(offlineDevices)
                        }
                    }
                    BluetoothProfile.LE_AUDIO -> {
                        if (onlineDevices.isNotEmpty()) {
                            SPPScanner.notifyDevicesRemoved(onlineDevices)
                        }
                        if (offlineDevices.isNotEmpty()) {
                            SPPScanner.notifyDevicesChanged(offlineDevices)
                        }
                    }
                    else -> {}
                }
                // Closing failures are logged and swallowed, so one failed close does not stop
                // processing of later proxies.
                try {
                    adapter.closeProfileProxy(profile, proxy)
                } catch (e: NoSuchElementException) {
                    DebugLog2.error(TAG) {
                        "onServiceConnected() >>> closeProfileProxy failed, proxy already dead. e:$e"
                    }
                } catch (e: IllegalArgumentException) {
                    DebugLog2.error(TAG) {
                        "onServiceConnected() >>> closeProfileProxy failed with illegal argument. e:$e"
                    }
                }
            }
        }

        /**
         * A disconnect needs no handling because the next poll requests a new proxy.
         */
        override fun onServiceDisconnected(profile: Int) {
            // do nothing
        }
    }
}
