/*
 * Keeps a broadcast-quality (SQ) on/off flag in LiveData for the activity and sends on/off
 * commands to the device. The init block registers one listener chosen by device type, and
 * onCleared removes it. A CombinedDevice gets "on" re-sent every 3 s while the mode is on. After
 * an app-initiated "off", it also gets a pending window during which stray "on" reports are
 * dropped and the mode is queried again. CalvoLinDevice and PartyBandDevice get single writes
 * instead. Device reports are applied to sqModeLiveData on the main dispatcher.
 */
package com.quavorio.product.setting.activity

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.getDeviceKind
import com.quavorio.command.one.bean.BravoNixSqModelResponse
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixStandardQuality
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import app.command.KeepAlive2
import app.thread.AppDispatchers
import app.device.listener.DeviceListener
import app.device.listener.CalvoLinListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class BravoNixBroadcastQualityViewModel(
    private val weakActivity: WeakReference<BravoNixBroadcastQualityActivity>,
    private val device: BaseDevice<*, *, *, *, *, *>?
) : ViewModel(), DefaultLifecycleObserver {

    internal val sqModeLiveData = androidx.lifecycle.MutableLiveData<Boolean>()
    /**
     * The repeating "on" loop that startJob starts for a CombinedDevice. startJob replaces it, and
     * resetSqMode cancels it.
     */
    private var sqOnJob: Job? = null

    /**
     * Holds the elapsedRealtime at which an app-initiated "off" was sent to a CombinedDevice; null
     * means no "off" is pending. It is cleared by sending "on", by an "off" report, or when the
     * refresh job runs.
     */
    private var pendingOffSince: Long? = null
    private var sqRefreshJob: Job? = null

    /**
     * Only one refresh runs at a time. A call made while one is active is ignored, so the first
     * delay wins. After the delay, the pending mark is dropped and the CombinedDevice is queried
     * with a null callback, so the answer comes back through deviceListener.
     */
    private fun scheduleSqModeRefresh(delayMs: Long) {
        if (sqRefreshJob?.isActive == true) return
        sqRefreshJob = viewModelScope.launch {
            delay(delayMs)
            pendingOffSince = null
            (device as? CombinedDevice)?.getBravoNixSqMode(null)
            sqRefreshJob = null
        }
    }

    /**
     * For a CombinedDevice, the pending-off state is updated before the command is sent. For a
     * PartyBandDevice, the V5 feature is written and markPendingOff has no effect. Any other type
     * gets nothing.
     */
    private fun setBravoNixSqMode(on: Boolean, markPendingOff: Boolean) {
        when (device) {
            is CombinedDevice -> {
                if (on) {
                    clearPendingOff()
                } else if (markPendingOff) {
                    this.markPendingOff()
                }
                device.setBravoNixSqMode(on, KeepAlive2(3))
            }
            is PartyBandDevice -> device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5BravonixStandardQuality(on)), device.isBtBusy())
            else -> {}
        }
    }

    private fun clearPendingOff() {
        pendingOffSince = null
        sqRefreshJob?.cancel()
        sqRefreshJob = null
    }

    /**
     * The cancelled job keeps its reference here, but scheduleSqModeRefresh checks isActive, so a
     * new refresh can still be started.
     */
    private fun markPendingOff() {
        pendingOffSince = SystemClock.elapsedRealtime()
        sqRefreshJob?.cancel()
    }

    // While an app-initiated SQ off is pending, an "on" report is ignored and the mode is queried again later.
    private fun shouldApplySqMode(isOn: Boolean): Boolean {
        val offSince = pendingOffSince ?: return true
        if (!isOn) {
            clearPendingOff()
            return true
        }
        val elapsed = SystemClock.elapsedRealtime() - offSince
        DebugLog2.debug(TAG) { "ignore onBravoNixSqMode(true) during pending app SQ off, elapsed=${elapsed}ms" }
        // Worked example: if "off" was sent at t and an "on" report arrives at t+1200, the refresh
        // waits 3000-1200+100 = 1900 ms. If the report arrives at t+5000, it waits 0+100 = 100 ms.
        scheduleSqModeRefresh((CONFIRM_OFF_DELAY_MS - elapsed).coerceAtLeast(0L) + 100L)
        return false
    }

    private val v5DeviceListener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            DebugLog2.debug(TAG) { "onDevFeat() devInfoMap=$devInfoMap, isNotify=$isNotify" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                // Only the BravonixStandardQuality entry is read. A map without that entry leaves
                // the flag unchanged.
                devInfoMap[V5DevInfoFeatID.BravonixStandardQuality]?.let {
                    if (it is V5BravonixStandardQuality) {
                        sqModeLiveData.value = it.isOn
                    }
                }
            }
        }
    }

    private val deviceCalvoLinListener = object : CalvoLinListener {
        override fun onDeviceInfoUpdate() {
            super.onDeviceInfoUpdate()
            DebugLog2.debug(TAG) { "onDeviceInfoUpdate()" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                // This listener is only registered for a CalvoLinDevice, so the cast holds here. A
                // null btDevice, a null bravonixInfo or a null field all count as off.
                val isOn = (device as CalvoLinDevice).btDevice?.bravonixInfo?.bravonixSQBroadcast == true
                DebugLog2.debug(TAG) { "onDeviceInfoUpdate() bravoNixSqMode:$isOn" }
                sqModeLiveData.value = isOn
                if (!isOn) {
                    resetSqMode()
                    setBravoNixSqMode(false, markPendingOff = false)
                }
            }
        }

        override fun onSetupStarted() {
            super.onSetupStarted()
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                DebugLog2.debug(TAG) { "onSetDeviceInfo onBravoNixSqMode=${getSqModeLiveData().value}" }
                (device as CalvoLinDevice).btDevice?.bravonixInfo?.apply {
                    // Copies the UI state back into the cached bravonixInfo. This may be null
                    // before any value is set.
                    bravonixSQBroadcast = getSqModeLiveData().value
                }
            }
        }
    }

    private val deviceListener = object : DeviceListener {
        // Reports from a CombinedDevice pass through shouldApplySqMode first. An accepted "off"
        // echoes "off" back with markPendingOff false, so no new pending window opens, and it
        // stops the "on" loop.
        override fun onBravoNixSqMode(response: BravoNixSqModelResponse) {
            super.onBravoNixSqMode(response)
            DebugLog2.debug(TAG) { "onBravoNixSqMode() response=$response" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                val isOn = response.isSqOn()
                if (!shouldApplySqMode(isOn)) return@launch
                sqModeLiveData.value = isOn
                if (!isOn) {
                    setBravoNixSqMode(false, markPendingOff = false)
                    resetSqMode()
                }
            }
        }
    }

    /**
     * At most one listener is added, chosen by runtime type. A null device or any other type adds
     * none.
     */
    init {
        device?.run {
            when (device) {
                is CombinedDevice -> device.addListener(deviceListener)
                is CalvoLinDevice -> device.addListener(deviceCalvoLinListener)
                is PartyBandDevice -> device.addListener(v5DeviceListener)
            }
        }
    }

    /**
     * On stop, a CalvoLinDevice is written and the flag is set at once. A PartyBandDevice is
     * written, and its flag waits for onDevInfo. Every other device stops the loop, clears the
     * flag and sends "off" with a pending mark, so an "on" report within CONFIRM_OFF_DELAY_MS does
     * not flip the switch back.
     */
    fun setBroadcastQuality(start: Boolean) {
        if (start) {
            startJob()
            return
        }
        if (device is CalvoLinDevice) {
            device.setBravoNixSqMode(device.getDeviceKind(), false)
            sqModeLiveData.value = false
            return
        }
        if (device is PartyBandDevice) {
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5BravonixStandardQuality(false)), device.isBtBusy())
            return
        }
        resetSqMode()
        setBravoNixSqMode(false, markPendingOff = true)
    }

    fun resetSqMode() {
        // Does nothing for a CalvoLinDevice, whose flag is set from onDeviceInfoUpdate and from
        // setBroadcastQuality/startJob.
        if (device !is CalvoLinDevice) {
            sqModeLiveData.value = false
            sqOnJob?.cancel()
        }
    }

    fun setSqModeValue(value: Boolean) {
        sqModeLiveData.value = value
    }

    fun getSqModeLiveData(): LiveData<Boolean> = sqModeLiveData

    /**
     * Removes the same listener that init added, chosen by the same type checks.
     */
    override fun onCleared() {
        super.onCleared()
        device?.run {
            when (device) {
                is CombinedDevice -> device.removeListener(deviceListener)
                is CalvoLinDevice -> device.removeListener(deviceCalvoLinListener)
                is PartyBandDevice -> device.removeListener(v5DeviceListener)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * Only a PartyBandDevice is switched off on pause. These lifecycle callbacks fire only while
     * this ViewModel is registered as an observer of the owner's lifecycle.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if (device is PartyBandDevice) {
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5BravonixStandardQuality(false)), device.isBtBusy())
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * CalvoLinDevice and PartyBandDevice get one write each. Other devices get the loop, and the
     * previous loop is cancelled first so only one runs. Each pass calls setBravoNixSqMode(true),
     * which also clears any pending "off".
     */
    fun startJob() {
        if (device is CalvoLinDevice) {
            device.setBravoNixSqMode(device.getDeviceKind(), true)
            sqModeLiveData.value = true
            return
        }
        if (device is PartyBandDevice) {
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5BravonixStandardQuality(true)), device.isBtBusy())
            return
        }
        sqOnJob?.cancel()
        // Re-sends SQ on every 3 seconds while the job is active.
        sqOnJob = viewModelScope.launch {
            while (isActive) {
                setBravoNixSqMode(true, markPendingOff = false)
                sqModeLiveData.value = true
                delay(3000L)
            }
        }
    }

    companion object {
        private const val TAG = "BravoNixBroadcastQualityViewModel"
        /**
         * Length of the pending-off window, measured from markPendingOff. It is used to size the
         * refresh delay in shouldApplySqMode.
         */
        private const val CONFIRM_OFF_DELAY_MS = 3000L
    }
}
