/*
 * Base view model that also observes a lifecycle and keeps device scanning in step with the
 * Bluetooth state and the screen state. On the first onCreate anywhere in the process, one
 * instance registers a Bluetooth on/off receiver on the application context. A shared companion
 * flag stops other instances from registering a second receiver, and only the owning instance
 * unregisters it in onCleared. Every onResume runs app initialisation, starts a high-performance
 * scan and starts country-code updates, and isResumedState tracks whether the owner is between
 * resume and pause.
 */
package com.quavorio

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.log.DebugLog
import com.galsaza.app.AppInitializer
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.CountryCodeUtil
import com.galsaza.utils.PermissionUtils
import java.util.concurrent.atomic.AtomicBoolean

abstract class LifeScanViewModel : ViewModel(), DefaultLifecycleObserver {

    /**
     * Written in the lifecycle callbacks and read through isResumedState. It is volatile so that
     * readers on other threads see the latest value.
     */
    @Volatile
    private var isResumed = false

    protected val isResumedState: Boolean
        get() = isResumed

    abstract fun getLogTag(): String

    private val bluetoothStateFilter = IntentFilter().apply {
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
    }

    /**
     * Reacts to system Bluetooth on/off broadcasts by re-evaluating whether scanning should run.
     */
    private val bluetoothStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                checkBluetoothState()
            }
        }
    }

    /**
     * True only in the instance that won the shared registration flag. Only that instance
     * unregisters the receiver in onCleared.
     */
    private val ownsReceiver = AtomicBoolean(false)

    private fun registerStateReceiver() {
        // From Android 13 (API 33) the receiver must be registered with an export flag. Marking it
        // not exported keeps other apps from sending to it. In both branches it is registered on
        // the application, so it is not tied to any single activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ZentaliaApplication.instance
                .registerReceiver(bluetoothStateReceiver, bluetoothStateFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ZentaliaApplication.instance
                .registerReceiver(bluetoothStateReceiver, bluetoothStateFilter)
        }
    }

    private fun unregisterStateReceiver() {
        ZentaliaApplication.instance.unregisterReceiver(bluetoothStateReceiver)
    }

    /**
     * When Bluetooth is off, scanning stops. When Bluetooth is on, scanning starts at high
     * performance, but only if all permissions are granted. Scan exceptions are logged rather than
     * rethrown, because this runs inside a broadcast callback.
     */
    private fun checkBluetoothState() {
        val context = ZentaliaApplication.instance
        if (context == null) {
            DebugLog.warn(getLogTag(), "checkBTState() >>> missing context")
            return
        }
        if (!PermissionUtils.isBluetoothEnabled()) {
            DebugLog.debug(getLogTag(), "checkBTState() >>> BT disabled, stop scan")
            try {
                DeviceScanManager.stopScan(context, false)
            } catch (e: Exception) {
                DebugLog.warn(getLogTag(), "checkBTState() stopScan failed: ${e.message}")
            }
        } else {
            DebugLog.debug(getLogTag(), "checkBTState() >>> BT enabled")
            if (PermissionUtils.hasAllPermissions(context)) {
                try {
                    DeviceScanManager.startScan(context, EnumScanPerformance.HIGH)
                } catch (e: Exception) {
                    DebugLog.warn(getLogTag(), "checkBTState() startScan failed: ${e.message}")
                }
            } else {
                DebugLog.debug(getLogTag(), "checkBTState() >>> permissions not granted, not starting scan")
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The process-wide flag lets only the first instance created register the receiver. Later
        // instances skip registration while the flag stays set.
        if (receiverRegistered.compareAndSet(false, true)) {
            ownsReceiver.set(true)
            registerStateReceiver()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Set before the context check, so isResumedState follows the lifecycle even when scanning
        // cannot start.
        isResumed = true
        val context = ZentaliaApplication.instance
        if (context == null) {
            DebugLog.error(getLogTag(), "onResume() >>> missing context")
            return
        }
        // Runs on every resume, before scanning starts. Unlike in checkBluetoothState, a startScan
        // exception here is not caught.
        AppInitializer.initializeOnce()
        DeviceScanManager.startScan(context, EnumScanPerformance.HIGH)
        CountryCodeUtil.startUpdates(context)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        isResumed = false
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onCleared() {
        super.onCleared()
        // Only the instance that registered the receiver resets the shared flag and unregisters;
        // any failure is logged.
        if (ownsReceiver.compareAndSet(true, false)) {
            // Clearing the shared flag lets the next instance that reaches onCreate register the
            // receiver again. Instances that are already alive do not re-register.
            receiverRegistered.set(false)
            try {
                unregisterStateReceiver()
            } catch (e: Exception) {
                DebugLog.warn(getLogTag(), "onCleared() unregister receiver failed: ${e.message}")
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    companion object {
        /**
         * Shared by all subclasses and instances, so at most one receiver registration exists at a
         * time.
         */
        private val receiverRegistered = AtomicBoolean(false)
    }
}
