/*
 * Holds the state behind the BravoNix screens and moves devices into and out of BravoNix mode.
 * Device lists, first from DeviceStore in onCreate and later from the scan listener, are filtered
 * down to candidates and merged into allDevices. The observer registered in onCreate then derives
 * the sorted nearby list, the broadcaster, the receiver list and the five receiver slots from
 * allDevices. Entering goes through a JobQueue keyed by uuid: the device waits in pendingDevices,
 * its command runs on the worker dispatcher, and the lists are updated on the main dispatcher.
 * Quitting runs directly in the caller's coroutine, and each device type has its own command path
 * for both directions.
 */
package com.quavorio.bravonix

import androidx.fragment.app.FragmentActivity
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.oobe.UnpairBtDialog
import app.thread.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.command.portable.EnumSetLinkMode
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.setLinkModeWithTimeout
import com.quavorio.connect.syncEnterBravoNixWithTimeout
import com.quavorio.connect.syncExitBravoNixWithTimeout
import com.quavorio.connect.syncSetBravoNixStatusWithTimeout
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.JobQueue
import com.quavorio.getDeviceKind
import com.quavorio.isBluetoothFeatureEnabled
import com.quavorio.isDeviceFamilySupported
import com.quavorio.isTrue
import com.quavorio.log.DebugLog2
import com.quavorio.product.list.counterfeit.shouldShowCounterfeitUi
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixMode
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixModeEnum
import com.quavorio.v5protocol.discover.PartyInfo
import devices.BtV5Device
import app.productconfig.ProductConfigHelper

class BravoNixViewModel : ViewModel(), DefaultLifecycleObserver {
    /**
     * Candidate devices after filtering in updateByFullDevices. Every derived list below is
     * recomputed from this one.
     */
    private val allDevices = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()
    /**
     * Devices from allDevices that pass isNearByDevice, sorted with comparator. Only
     * onNearbyDevicesChanged writes it.
     */
    private val nearbyDevices = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()

    /**
     * Device chosen by Tools.findPrimaryDevice from allDevices, or null. It is recomputed on each
     * list change and after each quit.
     */
    private val broadcaster = MutableLiveData<BaseDevice<*, *, *, *, *, *>?>()
    /**
     * Result of filterReceivers, assigned directly in onNearbyDevicesChanged.
     */
    private val filteredReceivers = MediatorLiveData<List<BaseDevice<*, *, *, *, *, *>>>()
    /**
     * The first to fifth receiver slots mirror indices 0 to 4 of the filtered receivers, and slots
     * past the end of the list are set to null. Example: with 3 receivers, the fourth and fifth
     * slots become null; a sixth receiver has no slot.
     */
    private val firstReceiver = MutableLiveData<BaseDevice<*, *, *, *, *, *>?>()
    private val secondReceiver = MutableLiveData<BaseDevice<*, *, *, *, *, *>?>()
    private val thirdReceiver = MutableLiveData<BaseDevice<*, *, *, *, *, *>?>()
    private val fourthReceiver = MutableLiveData<BaseDevice<*, *, *, *, *, *>?>()
    private val fifthReceiver = MutableLiveData<BaseDevice<*, *, *, *, *, *>?>()

    /**
     * Device picked through setCurrentDevice. It is cleared when a quit succeeds or when it is
     * neither broadcaster nor receiver. After each scan it is replaced by the object with the same
     * uuid, or null if none.
     */
    private val currentDevice = MutableLiveData<BaseDevice<*, *, *, *, *, *>?>()
    /**
     * Holds the target while quitBravoNix runs its command. enterBravoNix removes the target from
     * it before queueing.
     */
    private val enteringDevices = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()
    /**
     * Holds a device for about 2 s after a successful enter. quitBravoNix removes the target from
     * it first.
     */
    private val quittingDevices = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()
    /**
     * Devices whose enter job is queued or running. checkEnterBravoNix can withdraw one, and
     * enterBravoNixFinish clears it when the job ends.
     */
    private val pendingDevices = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()

    /**
     * Enter jobs run in viewModelScope, and onCleared shuts the queue down.
     */
    private val jobQueue = JobQueue(viewModelScope)

    /**
     * Results are moved to the main dispatcher because updateByFullDevices assigns LiveData
     * through .value, which must happen on the main thread.
     */
    private val scanObserver = object : DiscoverListener {
        override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                updateByFullDevices(devices)
            }
        }
    }

    /**
     * Sorts by getDeviceSortRank ascending, then by getFirstTouchTimeMillis descending. Example:
     * ranks 1 and 3 put the rank-1 device first. With equal ranks, a device touched at 5000 ms
     * comes before one touched at 3000 ms.
     */
    private val comparator = Comparator<BaseDevice<*, *, *, *, *, *>> { d1, d2 ->
        val r1 = d1.getDeviceSortRank()
        val r2 = d2.getDeviceSortRank()
        if (r1 != r2) {
            return@Comparator if (r1 < r2) {
                -1
            } else {
                1
            }
        }

        if (d1.getFirstTouchTimeMillis() > d2.getFirstTouchTimeMillis()) {
            -1
        } else if (d1.getFirstTouchTimeMillis() < d2.getFirstTouchTimeMillis()) {
            1
        } else {
            0
        }
    }

    /**
     * The observer is added before seeding from DeviceStore, so the seeded list goes through
     * onNearbyDevicesChanged like any later scan once the owner is active.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        getAllDevices().observe(owner, ::onNearbyDevicesChanged)

        updateByFullDevices(DeviceStore.getAllDevices())
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onCleared() {
        super.onCleared()
        jobQueue.shutdown()
    }

    fun getAllDevices(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> = allDevices

    fun getNearbyDevices(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> = nearbyDevices

    fun getBroadcaster(): LiveData<BaseDevice<*, *, *, *, *, *>?> = broadcaster

    fun getFilteredReceivers(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> = filteredReceivers

    fun getFirstReceiver(): LiveData<BaseDevice<*, *, *, *, *, *>?> = firstReceiver

    fun getSecondReceiver(): LiveData<BaseDevice<*, *, *, *, *, *>?> = secondReceiver

    fun getThirdReceiver(): LiveData<BaseDevice<*, *, *, *, *, *>?> = thirdReceiver

    fun getFourthReceiver(): LiveData<BaseDevice<*, *, *, *, *, *>?> = fourthReceiver

    fun getFifthReceiver(): LiveData<BaseDevice<*, *, *, *, *, *>?> = fifthReceiver

    fun getCurrentDevice(): LiveData<BaseDevice<*, *, *, *, *, *>?> = currentDevice

    fun getEnteringDevices(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> = enteringDevices

    fun getQuittingDevices(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> = quittingDevices

    fun getPendingDevices(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> = pendingDevices

    /**
     * The target moves into pendingDevices before it is queued, so checkEnterBravoNix can still
     * withdraw it while it waits. Jobs are keyed by uuid, which is also the key used to cancel.
     */
    suspend fun enterBravoNix(activity: FragmentActivity, target: BaseDevice<*, *, *, *, *, *>?) {
        if (target == null) return

        Tools.removeIfPresent(enteringDevices, target)
        Tools.addIfAbsent(pendingDevices, target)

        DebugLog.info(TAG, "enterBravoNix() >>> [${target.uuid}] platform[${target.getProductLine()}] join job queue")
        // A null uuid becomes the empty-string key. The block starts on the compute dispatcher,
        // and runEnterJob then switches to the worker and main dispatchers itself.
        jobQueue.submit(target.uuid.orEmpty(), AppDispatchers.computeDispatcher) {
            runEnterJob(target, activity)
        }
    }

    /**
     * Returns the enter result whether or not a dialog is shown. The dialog is launched as a child
     * of the given scope, so the withContext call in runEnterJob does not return until that launch
     * completes.
     */
    private suspend fun enterBravoNixRst(scope: CoroutineScope, device: BaseDevice<*, *, *, *, *, *>, activity: FragmentActivity): Boolean {
        DebugLog.debug(TAG, "enterBravoNix() >>> [${device.uuid}] before syncEnterBravoNix")
        val rst = syncEnterBravoNix(activity, device)
        DebugLog.debug(TAG, "enterBravoNix() >>> [${device.uuid}] after syncEnterBravoNix ret[$rst]")
        // 断开原因为 5 时在主线程弹出取消配对提示
        if (device.btDevice?.disconnectReason == 5) {
            scope.launch(AppDispatchers.mainDispatcher) {
                UnpairBtDialog(activity, device).show()
            }
        }
        return rst
    }

    /** The queued job of [enterBravoNix]: enter off the main thread, then update the lists on it. */
    private suspend fun runEnterJob(device: BaseDevice<*, *, *, *, *, *>, activity: FragmentActivity) {
        val platform = device.getProductLine()
        val thread = Tools.getCurrentThreadName()
        DebugLog.debug(TAG, "enterBravoNix() >>> [${device.uuid}] dequeued platform[$platform] thread[$thread]")
        // Bluetooth and GATT calls run on the worker dispatcher. The result then moves to the main
        // dispatcher because enterBravoNixFinish writes LiveData with .value.
        val rst = withContext(AppDispatchers.workerDispatcher) {
            enterBravoNixRst(this, device, activity)
        }
        DebugLog.debug(TAG, "enterBravoNix() >>> rst[$rst] target[${device.uuid}] platform[${device.getProductLine()}] thread[${Tools.getCurrentThreadName()}]")
        withContext(AppDispatchers.mainDispatcher) {
            enterBravoNixFinish(device, rst)
        }
    }

    /**
     * The pending entry is always cleared. Only on success is the device held in the quitting
     * list, for about 2 s; the full list is re-posted as a copy so its observers run again.
     */
    private suspend fun enterBravoNixFinish(device: BaseDevice<*, *, *, *, *, *>, rst: Boolean) {
        Tools.removeIfPresent(pendingDevices, device)
        if (rst) {
            // The copy has the same contents, so onNearbyDevicesChanged re-sorts and re-filters
            // after the device changed mode.
            allDevices.value = allDevices.value?.toList()
            Tools.addIfAbsent(quittingDevices, device)
            // This delay suspends inside runEnterJob's withContext, so the queued enter job stays
            // unfinished for these 2 s.
            delay(2_000)
            Tools.removeIfPresent(quittingDevices, device)
        }
    }

    /**
     * Runs in the caller's coroutine, outside the job queue, and must be called on the main thread
     * because LiveData is set with .value. The target sits in enteringDevices while
     * syncQuitBravoNix runs and is removed whatever the result. The broadcaster and receiver slots
     * are then recomputed from the current allDevices. A null target returns false and changes
     * nothing.
     */
    internal suspend fun quitBravoNix(activity: Context, target: BaseDevice<*, *, *, *, *, *>?): Boolean {
        if (target == null) return false

        DebugLog.info(TAG, "quitBravoNix() >>> launch[${target.uuid}]")

        Tools.removeIfPresent(quittingDevices, target)

        Tools.addIfAbsent(enteringDevices, target)

        val rst = syncQuitBravoNix(activity, target)
        DebugLog.info(TAG, "quitBravoNix() >>> change UI. rst[$rst] [${target.uuid}]")
        if (rst) {
            currentDevice.value = null
        }

        Tools.removeIfPresent(enteringDevices, target)

        broadcaster.value = allDevices.value?.let { Tools.findPrimaryDevice(it) }

        // Only the five receiver slots are refreshed here, because the returned list is not
        // assigned.
        filterReceivers(allDevices.value, broadcaster.value)

        return rst
    }

    /**
     * Updates the derived state in a fixed order: nearby list, broadcaster, receivers, and then
     * the currentDevice check, which needs the new broadcaster and receivers. A null list gives a
     * null nearby list, broadcaster and receivers.
     */
    private fun onNearbyDevicesChanged(allDevices: List<BaseDevice<*, *, *, *, *, *>>?) {
        val newNearbyList = allDevices?.filter { it.isNearByDevice() }?.sortedWith(comparator)
        DebugLog.debug(TAG, "nearbyDevices >>> ${newNearbyList?.describeDevices()}")
        nearbyDevices.value = newNearbyList

        val newBroadcaster = allDevices?.let { Tools.findPrimaryDevice(it) }
        DebugLog.debug(TAG, "broadcaster >>> ${newBroadcaster?.describeDevice()}")
        broadcaster.value = newBroadcaster

        filteredReceivers.value = filterReceivers(allDevices, newBroadcaster)

        val current = currentDevice.value
        if (current != null) {
            if (
                current != newBroadcaster
                && !filteredReceivers.value?.contains(current).isTrue()
            ) {
                // currentDevice is neither the broadcaster nor a receiver, then clear
                currentDevice.value = null
            }
        }
    }

    /**
     * Returns false when the target was still pending, after removing it and cancelling its queued
     * job by uuid. Returns true when it was not pending. A null target returns false.
     */
    internal suspend fun checkEnterBravoNix(target: BaseDevice<*, *, *, *, *, *>?): Boolean {
        if (target == null) return false

        if ((pendingDevices.getValue() ?: emptyList()).contains(target)) {
            Tools.removeIfPresent(pendingDevices, target)

            jobQueue.cancelTask(target.uuid)

            return false
        } else {
            return true
        }
    }

    /**
     * Sends the quit command for the device's type, with types tested in the order of the when
     * branches, and returns whether the device reported success. A failed GATT connect returns
     * false early and skips the final log. Unlisted types return false.
     */
    private suspend fun syncQuitBravoNix(activity: Context, target: BaseDevice<*, *, *, *, *, *>): Boolean {
        DebugLog.info(TAG, "syncQuitBravoNix() >>> target[${target.uuid}]")
        val rst = when (target) {
            is CombinedDevice -> {
                // A CombinedDevice that is online over Wi-Fi skips GATT and sends the exit command
                // directly.
                if (!target.isWiFiOnline()) {
                    val connectinGatt = target.syncInsecureGattConnectWithTimeout(activity)
                    if (!connectinGatt) {
                        DebugLog.warn(TAG, "syncQuitBravoNix() >>> fail to connect Gatt. target[${target.uuid}]")
                        return false
                    }
                }

                val rst = target.syncExitBravoNixWithTimeout(TAG)

                DebugLog.info(TAG, "syncQuitBravoNix() >>> rst[$rst] [${target.uuid}]")

                // GATT is disconnected here only when the device reports a bond after the command.
                if (target.isBtBonded()) {
                    target.disconnectGatt()
                }

                rst
            }
            is V2DeviceProxy -> {
                // V2 devices quit by setting the link mode to OFF with their device kind. This
                // branch makes no GATT connect.
                val devType = target.getDeviceKind()

                val rst = target.setLinkModeWithTimeout(TAG, EnumSetLinkMode.OFF, devType)

                DebugLog.info(TAG, "asyncQuitBravoNix() >>> rst[$rst] [${target.uuid}]")

                rst
            }

            is CalvoLinDevice -> {
                syncCalvoLinQuitBravoNix(activity, target)
            }

            is PartyBandDevice -> {
                // Bond state is read before connecting, so only a link opened here is closed
                // afterwards.
                val connectedBefore = target.isBtBonded()
                val connectinGatt = target.syncInsecureGattConnectWithTimeout(activity)
                if (!connectinGatt) {
                    return false
                }

                // A null result from setDevInfoFeat counts as failure, and so does any result
                // whose isSuccess is false.
                val m7Rst = (target as V5DeviceSession).setDevInfoFeat(
                    arrayOf(V5BravonixMode(V5BravonixModeEnum.Normal))
                )
                val rst = m7Rst?.isSuccess() ?: false

                if (!connectedBefore) {
                    target.disconnectGatt()
                }

                rst
            }

            is HomeV5DeviceInfo, is LuxuryV5DeviceInfo, is CamV5DeviceInfo -> {
                // A busy BR/EDR link also counts as already connected and skips the GATT connect.
                // isBredrConnected passes that busy state to setDevInfoFeat.
                val connectedBefore = target.isBtBonded() || target.isBtBusy()
                if (!connectedBefore) {
                    val connectinGatt = target.syncInsecureGattConnectWithTimeout(activity)
                    if (!connectinGatt) {
                        return false
                    }
                }

                val m7Rst = (target as V5DeviceSession).setDevInfoFeat(
                    arrayOf(V5BravonixMode(V5BravonixModeEnum.Normal)),
                    isBredrConnected = target.isBtBusy()
                )
                val rst = m7Rst?.isSuccess() ?: false

                if (!connectedBefore) {
                    target.disconnectGatt()
                }

                rst
            }
            is PortableV5Device -> {
                // Same flow as the Home, Luxury and Cam branch, but without the cast to
                // V5DeviceSession.
                val connectedBefore = target.isBtBonded() || target.isBtBusy()
                if (!connectedBefore) {
                    val connectinGatt = target.syncInsecureGattConnectWithTimeout(activity)
                    if (!connectinGatt) {
                        return false
                    }
                }

                val m7Rst = target.setDevInfoFeat(
                    arrayOf(V5BravonixMode(V5BravonixModeEnum.Normal)),
                    isBredrConnected = target.isBtBusy()
                )
                val rst = m7Rst?.isSuccess() ?: false

                if (!connectedBefore) {
                    target.disconnectGatt()
                }

                rst
            }

            else -> false
        }
        DebugLog.info(TAG, "syncQuitBravoNix() >>> rst[$rst] target[${target.uuid}]")
        return rst
    }

    /**
     * Counterpart of syncQuitBravoNix for entering, where each type sends its On or BRAVONIX
     * command. Types are tested in this order: CombinedDevice, CalvoLin, V2, PartyBand,
     * PortableV5, then Home, Luxury and Cam. Unlisted types log a warning and return false.
     */
    internal suspend fun syncEnterBravoNix(activity: Context, target: BaseDevice<*, *, *, *, *, *>): Boolean {
        return if (target is CombinedDevice) {
            val connectedBefore = target.isBtBonded()
            if (!target.isWiFiOnline()) {
                val connectinGatt = target.syncInsecureGattConnectWithTimeout(activity)
                if (!connectinGatt) {
                    DebugLog.warn(TAG, "syncEnterBravoNix() >>> fail to connect Gatt. [${target.uuid}]")
                    return false
                }
            }

            val rst = target.syncEnterBravoNixWithTimeout(TAG)

            // GATT is closed only when the device is not online over Wi-Fi and had no bond before.
            // Example: Wi-Fi offline and bonded false gives connect, send, disconnect.
            if (!target.isWiFiOnline() && !connectedBefore) {
                target.disconnectGatt()
            }
            rst

        } else if (target is CalvoLinDevice) {
            syncCalvoLinEnterBravoNix(activity, target)

        } else if (target is V2DeviceProxy) {
            syncPortableEnterBravoNix(activity, target)
        } else if (target is PartyBandDevice) {
            val connectedBefore = target.isBtBonded()
            val connectinGatt = target.syncInsecureGattConnectWithTimeout(activity)
            if (!connectinGatt) return false

            val m7Rst = (target as V5DeviceSession).setDevInfoFeat(
                arrayOf(V5BravonixMode(V5BravonixModeEnum.On))
            )
            val rst = m7Rst?.isSuccess() ?: false

            if (!connectedBefore) {
                target.disconnectGatt()
            }

            return rst

        } else if (target is PortableV5Device) {
            val connectedBefore = target.isBtBonded() || target.isBtBusy()
            DebugLog2.debug(TAG) { "syncEnterBravoNix() >>> PortableV5Device connectedBefore[$connectedBefore]" }
            if (!connectedBefore) {
                val deviceConnected = target.syncInsecureGattConnectWithTimeout(activity)
                DebugLog2.debug(TAG) { "syncEnterBravoNix() >>> PortableV5Device deviceConnected[$deviceConnected]" }

                if (!deviceConnected) {
                    return false
                }
            }

            val m7Rst = target.setDevInfoFeat(
                arrayOf(V5BravonixMode(V5BravonixModeEnum.On)),
                isBredrConnected = target.isBtBusy()
            )
            val rst = m7Rst?.isSuccess() ?: false
            if (!connectedBefore) {
                target.disconnectGatt()
            }

            rst

        } else if (target is HomeV5DeviceInfo || target is LuxuryV5DeviceInfo || target is CamV5DeviceInfo) {
            val connectedBefore = target.isBtBonded() || target.isBtBusy()
            DebugLog2.debug(TAG) { "syncEnterBravoNix() >>> HomeBTV5Device connectedBefore[$connectedBefore]" }
            if (!connectedBefore) {
                val deviceConnected = target.syncInsecureGattConnectWithTimeout(activity)
                DebugLog2.debug(TAG) { "syncEnterBravoNix() >>> HomeBTV5Device deviceConnected[$deviceConnected]" }
                if (!deviceConnected) return false
            }

            val m7Rst = (target as V5DeviceSession).setDevInfoFeat(
                arrayOf(V5BravonixMode(V5BravonixModeEnum.On)),
                isBredrConnected = target.isBtBusy()
            )
            val rst = m7Rst?.isSuccess() ?: false
            if (!connectedBefore) {
                target.disconnectGatt()
            }

            rst

        } else {
            DebugLog.warn(TAG, "syncEnterBravoNix() >>> unsupported platform[${target.getProductLine()}]")
            false
        }
    }

    /**
     * A busy BR/EDR link is used directly with argument 1 and no GATT step. Otherwise GATT is
     * connected and the command goes with argument 2. GATT is disconnected only if there was no
     * bond before. Example: busy false and bonded false gives connect, send over BLE, disconnect.
     */
    private suspend fun syncCalvoLinEnterBravoNix(activity: Context, target: CalvoLinDevice): Boolean {
        if (target.isBtBusy()) {
            // over BR/EDR
            val rst = target.syncSetBravoNixStatusWithTimeout(TAG, true, 1)
            DebugLog.info(TAG, "syncCalvoLinEnterBravoNix() >>> BREDR rst[${rst}] [${target.uuid}] ")
            return rst
        }

        val connectedBefore = target.isBtBonded()
        if (!target.syncInsecureGattConnectWithTimeout(activity)) {
            DebugLog.warn(TAG, "syncCalvoLinEnterBravoNix() >>> fail to connect Gatt. [${target.uuid}]")
            return false
        }

        // over BLE
        val rst = target.syncSetBravoNixStatusWithTimeout(TAG, true, 2)
        DebugLog.info(TAG, "syncCalvoLinEnterBravoNix() >>> BLE rst[$rst] [${target.uuid}] connectedBefore[$connectedBefore]")
        if (!connectedBefore) {
            target.disconnectGatt()
        }

        return rst
    }

    private suspend fun syncCalvoLinQuitBravoNix(activity: Context, target: CalvoLinDevice): Boolean {
        // This mirrors syncCalvoLinEnterBravoNix with false: the transport choice and the argument
        // 1 or 2 are the same.
        if (target.isBtBusy()) {
            // over BR/EDR
            val rst = target.syncSetBravoNixStatusWithTimeout(TAG, false, 1)
            DebugLog.info(TAG, "asyncCalvoLinQuitBravoNix() >>> BREDR rst[$rst] [${target.uuid}]")
            return rst
        }

        val connectedBefore = target.isBtBonded()
        if (!target.syncInsecureGattConnectWithTimeout(activity)) {
            DebugLog.warn(TAG, "asyncCalvoLinQuitBravoNix() >>> fail to connect Gatt. target[${target.uuid}]")
            return false
        }

        // over BLE
        val rst = target.syncSetBravoNixStatusWithTimeout(TAG, false, 2)
        DebugLog.info(TAG, "asyncCalvoLinQuitBravoNix() >>> BLE rst[$rst] [${target.uuid}] connectedBefore[$connectedBefore]")
        if (!connectedBefore) {
            target.disconnectGatt()
        }

        return rst
    }

    private suspend fun syncPortableEnterBravoNix(activity: Context, target: V2DeviceProxy): Boolean {
        // This follows the same transport split as the CalvoLin path, with 1 for BR/EDR and 2 for
        // BLE.
        if (target.isBtBusy()) {
            // over BR/EDR
            val rst = target.setLinkModeWithTimeout(TAG, EnumSetLinkMode.BRAVONIX, 1)
            DebugLog.info(TAG, "syncPortableEnterBravoNix() >>> BREDR rst[$rst] [${target.uuid}] ")
            return rst
        }

        // Bond state is read after the BR/EDR check and before connecting, so the BLE path closes
        // only a GATT link it opened itself.
        val connectedBefore = target.isBtBonded()
        if (!target.syncInsecureGattConnectWithTimeout(activity)) {
            DebugLog.warn(TAG, "syncPortableEnterBravoNix() >>> fail to connect Gatt. [${target.uuid}]")
            return false
        }

        // over BLE
        val rst = target.setLinkModeWithTimeout(TAG, EnumSetLinkMode.BRAVONIX, 2)
        DebugLog.info(TAG, "syncPortableEnterBravoNix() >>> BLE rst[$rst] [${target.uuid}] connectedBefore[$connectedBefore]")

        if (!connectedBefore) {
            target.disconnectGatt()
        }

        return rst
    }

    /**
     * The same scanObserver instance is added here and removed in unregisterScanObserver. The
     * context argument is not used.
     */
    fun registerScanObserver(context: Context) {
        DeviceScanManager.addObserver(scanObserver)
    }

    fun unregisterScanObserver(context: Context) {
        DeviceScanManager.removeObserver(scanObserver)
    }

    fun setCurrentDevice(target: BaseDevice<*, *, *, *, *, *>?) {
        currentDevice.value = target
    }

    /**
     * Joins per-device descriptions for debug logs. Each description ends with a newline, and an
     * empty list adds no text.
     */
    private fun List<BaseDevice<*, *, *, *, *, *>>.describeDevices(): String {
        if (isEmpty()) return ""

        val sb = StringBuilder()
        forEach { device ->
            sb.append(device.describeDevice())
        }
        return sb.toString()
    }

    /**
     * Builds one log entry from the device's identity and link flags, ending with a newline.
     */
    private fun BaseDevice<*, *, *, *, *, *>.describeDevice(): String {
        val sb = StringBuilder()
        sb.append("UUID[${this.uuid}] ")
        sb.append("Name[${this.getDeviceName()}] ")
        sb.append("ProductLine[${this.getProductLine()?.desc}] ")
        sb.append("Pid[${this.deviceId}]")
        sb.append("Cid[${this.getColorId()}]")
        sb.append("BravonixSupport[${this.isBtAvailable()}] ")
        sb.append("ConfigSupportCrossBravonix[${this.deviceId?.let { ProductConfigHelper.isProductAvailable(it) } ?: false}] ")

        sb.append("isBravoNixOn[${this.isBtSyncing()}] ")
        if (this is CombinedDevice) {
            sb.append("Role[${this.getGroupRole()}] ")
        }
        sb.append("BravonixRole[${this.getBtLevel()}] ")
        sb.append("isBravoNixDisabled[${this.isBtActive}] ")
        sb.append("isA2DPConnected[${this.isBtOnline()}] ")
        sb.append("bleConnectable[${this.isBluetoothFeatureEnabled}]")
        sb.append("isGattConnected[${this.isBtBonded()}]")
        sb.append("isBrEdrConnected[${this.isBtBusy()}]")
        sb.append("isWiFiOnline[${this.isWiFiOnline()}] ")
        sb.append("isConnectedInBravoNix[${Tools.isOnlineOrActive(this)}] ")
        sb.append("\n")

        return sb.toString()
    }

    /**
     * Filters the devices and merges them into allDevices. The observer registered in onCreate
     * reacts to allDevices changes.
     */
    private fun updateByFullDevices(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        // Update allDevices from all devices. Just filter, do not narrow down.
        DebugLog.debug(TAG, "updateByFullDevices() >>> total before filter[${devices.size}]\n${devices.describeDevices()}")
        // Counterfeit devices are dropped even when they are otherwise candidates.
        val filtered = devices.filter {
            it.isBravoNixCandidate() && !it.shouldShowCounterfeitUi()
        }
        DebugLog.debug(TAG, "updateByFullDevices() >>> total after[${filtered.size}]\n${filtered.describeDevices()}")

        Tools.mergeDevices(allDevices, filtered)

        // Update the currentDevice of BravoNixViewModel
        if (currentDevice.value != null) {
            // Example: with uuid A selected and a scan holding only B and C, currentDevice becomes
            // null. A device with the same uuid replaces the old object.
            currentDevice.value = filtered.find { it.uuid == currentDevice.value?.uuid }
        }
    }

    /**
     * Every branch requires the product config to allow cross Bravonix for the pid. A null
     * deviceId makes the device ineligible. A CombinedDevice qualifies only in the SINGLE group
     * role and when not BT-only.
     */
    private fun BaseDevice<*, *, *, *, *, *>.isBravoNixCandidate(): Boolean {
        val configSupportCrossBravonix = deviceId?.let { ProductConfigHelper.isProductAvailable(it) } ?: false
        // The V5 branch also covers BtV5Device, and such a device must be a party host with
        // isDeviceFamilySupported false. PartyBandDevice is the only listed type whose result does
        // not check isBtActive.
        val rst = when (this) {
            is CombinedDevice ->
                this.isBtAvailable() && configSupportCrossBravonix
                        && !isBtActive
                        && OneRole.SINGLE == this.getGroupRole()
                        && !isBleOnly()

            is CalvoLinDevice ->
                this.isBtAvailable() && configSupportCrossBravonix && !this.isBtActive

            is PartyBandDevice ->
                this.isBtAvailable() && configSupportCrossBravonix

            is PortableV5Device ->
                this.isBtAvailable() && configSupportCrossBravonix && !this.isBtActive

            is HomeV5DeviceInfo, is LuxuryV5DeviceInfo, is CamV5DeviceInfo, is BtV5Device ->
                this.isBtAvailable() && configSupportCrossBravonix
                        && !this.isBtActive
                        && (this as V5DeviceSession).isPartyHost()
                        && !isDeviceFamilySupported()

            is V2DeviceProxy ->
                this.isBtAvailable() && configSupportCrossBravonix && !this.isBtActive

            else -> false
        }
        return rst
    }

    /**
     * Keeps devices that are online and paused, plus online and playable devices other than the
     * broadcaster, so a paused broadcaster stays in the list. The order follows allDevices, not
     * comparator. Filling the five receiver slots is a side effect.
     */
    private fun filterReceivers(
        allDevices: List<BaseDevice<*, *, *, *, *, *>>?,
        broadcaster: BaseDevice<*, *, *, *, *, *>?
    ): List<BaseDevice<*, *, *, *, *, *>>? {
        val filteredReceivers = allDevices?.filter {
            Tools.isOnlineAndPaused(it) || (Tools.isOnlineAndPlayable(it) && it != broadcaster)
        }

        DebugLog.debug(TAG, "filterReceivers() >>> ${filteredReceivers?.describeDevices()}")

        firstReceiver.value = (filteredReceivers?.getOrNull(0))
        secondReceiver.value = (filteredReceivers?.getOrNull(1))
        thirdReceiver.value = (filteredReceivers?.getOrNull(2))
        fourthReceiver.value = (filteredReceivers?.getOrNull(3))
        fifthReceiver.value = (filteredReceivers?.getOrNull(4))
        return filteredReceivers
    }


    companion object {
        private const val TAG = "BravoNixViewModel"
    }

    /**
     * Lower ranks sort first, and the first matching check wins. BT online with Wi-Fi gives 0, BT
     * online with a bond gives 1, Wi-Fi only gives 2, bonded gives 3, BT online alone gives 4, and
     * anything else gives 5. Example: BT online, bonded and on Wi-Fi gets 0.
     */
    private fun BaseDevice<*, *, *, *, *, *>.getDeviceSortRank(): Int {
        if (this.isBtOnline() && this.isWiFiOnline()) {
            return 0
        }

        if (this.isBtOnline() && this.isBtBonded()) {
            return 1
        }

        if (this.isWiFiOnline()) {
            return 2
        }

        if (this.isBtBonded()) {
            return 3
        }

        if (this.isBtOnline() && !this.isWiFiOnline() && !this.isBtBonded()) {
            return 4
        }

        return 5
    }

    /**
     * Devices already acting as receivers (online and playable, or online and paused) are
     * excluded, as are CalvoLin devices and party members or secondaries. This keeps a device out
     * of both the nearby list and the receiver list.
     */
    private fun BaseDevice<*, *, *, *, *, *>.isNearByDevice(): Boolean {
        return !Tools.isOnlineAndPlayable(this) && !Tools.isOnlineAndPaused(this)
                && this.isCrossBravonixSupported()
                && !Tools.isCalvoLinDevice(this)
                && !this.isPartyMemberDevice()
                && !this.isPartySlaveDevice()
    }

    /**
     * For V2 devices, isBtActive alone marks a member. A PortableV5Device counts only when its
     * party info exists and says it is not the leader; a missing btDevice or partyInfo gives
     * false.
     */
    private fun BaseDevice<*, *, *, *, *, *>.isPartyMemberDevice(): Boolean {
        return if (this is V2DeviceProxy) {
            if (this.isBtActive) {
                return true
            } else {
                return false
            }
        } else if (this is PortableV5Device) {
            this.btDevice?.partyInfo?.isPartyLeader == false
        } else {
            false
        }
    }

    /**
     * Only HomeV5DeviceInfo can return true: the secondary in a Stereo group does, and otherwise
     * the party leader flag decides. Luxury, Cam and all other types return false.
     */
    private fun BaseDevice<*, *, *, *, *, *>.isPartySlaveDevice(): Boolean {
        if (this is HomeV5DeviceInfo) {
            if (this.getPartyGroupType() == PartyInfo.GroupType.Stereo) {
                val partyInfoRole = this.btDevice?.partyInfo?.role
                if (partyInfoRole == PartyInfo.Role.Secondary) {
                    return true
                }
            }

            return this.btDevice?.partyInfo?.isPartyLeader == false
        } else {
            return false
        }
    }

    /**
     * Most branches also need a usable link: the Bluetooth feature enabled, a bond, or a busy
     * BR/EDR link. PartyBand accepts only the first two. CombinedDevice is handed to
     * BravoNixHelper. CalvoLin must also pass isBravonixConfigSupported, and V2 must have the
     * NORMAL role.
     */
    private fun BaseDevice<*, *, *, *, *, *>.isCrossBravonixSupported(): Boolean {
        val configSupport = deviceId?.let { ProductConfigHelper.isProductAvailable(it) } ?: false

        val rst = if (this is CombinedDevice) {
            BravoNixHelper.isEligibleCombinedForCrossBravoNix(this)
        } else if (this is CalvoLinDevice) {
            this.isBtAvailable() && configSupport
                    && !this.isBtActive
                    && (this.isBluetoothFeatureEnabled || this.isBtBonded() || this.isBtBusy())
                    && this.isBravonixConfigSupported()
        } else if (this is V2DeviceProxy) {
            this.isBtAvailable() && configSupport
                    && !this.isBtActive
                    && this.roleOrNormal == GeneralRole.NORMAL
                    && (this.isBluetoothFeatureEnabled || this.isBtBonded() || this.isBtBusy())
        } else if (this is PartyBandDevice) {
            this.isBtAvailable() && configSupport && (this.isBluetoothFeatureEnabled || this.isBtBonded())
        } else if (this is PortableV5Device) {
            this.isBtAvailable() && configSupport
                    && !this.isBtActive
                    && (this.isBluetoothFeatureEnabled || this.isBtBonded() || this.isBtBusy())
        } else if (this is HomeV5DeviceInfo || this is LuxuryV5DeviceInfo || this is CamV5DeviceInfo) {
            this.isBtAvailable() && configSupport
                    && !this.isBtActive
                    && !isDeviceFamilySupported()
                    && (this.isBluetoothFeatureEnabled || this.isBtBonded() || this.isBtBusy())
        } else {
            false
        }

        return rst
    }

    /**
     * True when the pid passes Tools.is2117Pid or when the device is not discoverable. A null
     * deviceId leaves only the second test.
     */
    private fun BaseDevice<*, *, *, *, *, *>.isBravonixConfigSupported(): Boolean {
        return deviceId?.let { Tools.is2117Pid(it) } == true || !this.isBtDiscoverable()
    }
}
