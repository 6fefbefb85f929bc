/*
 * Runs a group firmware update for party light devices and sorts each device into state lists that
 * the UI observes. Before launch, scan callbacks for the target device refresh it or place it in
 * the idle or completed list. After launchUpdateTask creates the group task, the task's listener
 * moves devices through the transfer, waiting, completed and failed lists. Scan and task callbacks
 * switch to the main dispatcher before changing state, while the task itself starts on the worker
 * dispatcher. observeDevices starts observing and scanning, and cancelOta or onDestroy detaches
 * both observers and cancels the task.
 */
package com.quavorio.ota.partylight

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.task.partylight.EnumPartyLightDfuStatus
import com.quavorio.task.partylight.PartyLightGroupOtaTask
import com.quavorio.task.partylight.PartyLightOtaListener
import com.quavorio.task.partylight.PartyLightOtaTask
import com.galsaza.app.debug.DebugPreferences
import app.thread.AppDispatchers
import kotlinx.coroutines.launch

class PartyLightOtaViewModel : PartyLightOtaBaseViewModel() {

    var listener: ViewStyleTarget? = null
    /**
     * Only scan events whose deviceId equals this value are handled; every other device is
     * ignored.
     */
    var targetDeviceId: String? = null
    /**
     * Supplies the release version and local file path for the task; while null, launchUpdateTask
     * returns early and isDeviceUpdatable is false, so processDevice files devices as completed.
     */
    var updateModel: RemoteUpdateModel? = null

    /// non-null once ota has been launched
    @Volatile
    private var groupOtaTask: PartyLightGroupOtaTask? = null

    /**
     * Scan callbacks can arrive on any thread, so each one moves to the main dispatcher before
     * touching state. The idle and completed sorting is skipped once a task exists.
     */
    private val scanObserver = object : DiscoverListener {
        override fun onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
            if (device is PartyLightDevice && device.deviceId == targetDeviceId) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    // Called on every online event for the target, whether or not a task is
                    // running.
                    this@PartyLightOtaViewModel.addToOrder(device)
                    if (isTaskActive()) {
                        refreshDevice(device)
                        return@launch
                    } else {
                        processDevice(device)
                    }
                }
            }
        }

        override fun onDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) {
            if (device is PartyLightDevice && device.deviceId == targetDeviceId) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    // While a task exists, removal events are ignored, so a device that goes
                    // offline mid-update keeps the list position the task gave it.
                    if (isTaskActive()) {
                        return@launch
                    } else {
                        removeDevice(device)
                    }
                }
            }
        }
    }

    /**
     * Maps the device list to a screen state: LoadingContent for null or empty, ListContent
     * otherwise.
     */
    private val devicesObserver = Observer<List<PartyLightDevice>> { devices ->
        listener?.applyStyle(toListStatus(devices))
    }

    private val progress = MutableLiveData<Int>()

    private val partyLightDfuFlowListener = object : PartyLightOtaListener {
        override fun onProgress(
            task: PartyLightOtaTask,
            currentPartSizeBytes: Int,
            totalSizeBytes: Int,
            progress: Float
        ) {
            // postValue is used because, unlike setting value, it may be called off the main
            // thread; for example 0.4567 rounded to 0.46 becomes 46.
            this@PartyLightOtaViewModel.progress.postValue(
                (Tools.roundToDecimals(progress, 2) * 100).toInt()
            )
        }

        override fun onStatusChanged(
            task: PartyLightOtaTask,
            status: EnumPartyLightDfuStatus,
            e: Exception?
        ) {
            this@PartyLightOtaViewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                // A non-null exception takes precedence over the status, so the device goes to the
                // failed list whatever status came with it.
                if (e != null) {
                    onException(task.device, e)
                    return@launch
                }
                // Only PREPARE (move to transfer) and FINISH (move to waiting) change state; all
                // other statuses are ignored here.
                when (status) {
                    EnumPartyLightDfuStatus.PREPARE -> {
                        onTransfer(task.device)
                    }

                    EnumPartyLightDfuStatus.FINISH -> {
                        onWaiting(task.device)
                    }

                    else -> {
                    }
                }
            }
        }

        override fun onMatch(task: PartyLightOtaTask, match: Boolean) {
            DebugLog.info(
                "PartyLightOtaViewModel",
                "onBLEAdvReceived() >>> device[${task.device.uuid}] match[$match]"
            )
            this@PartyLightOtaViewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                // The final verdict for a device: it leaves its current list and goes to completed
                // on a match, failed otherwise.
                removeDevice(task.device)
                if (match) {
                    Tools.upsertItem(completedDevices, task.device)
                } else {
                    Tools.upsertItem(failedDevices, task.device)
                }
            }
        }

        /////////////////////////////// Local Helpers //////////////////////////////
        fun onException(device: PartyLightDevice, e: Exception) {
            DebugLog.error("PartyLightOtaViewModel", "onException() >>> device[${device.uuid}] e:$e")
            // Setting value directly requires the main thread, which holds because every caller
            // runs inside a main-dispatcher launch.
            progress.value = 0
            removeDevice(device)
            Tools.upsertItem(failedDevices, device)
        }

        fun onTransfer(device: PartyLightDevice) {
            DebugLog.info("PartyLightOtaViewModel", "onTransfer() >>> device[${device.uuid}]")
            removeDevice(device)
            // The device leaves its list and becomes the single transferring device.
            currentDevice.value = device
        }

        fun onWaiting(device: PartyLightDevice) {
            DebugLog.info("PartyLightOtaViewModel", "onWaiting() >>> device[${device.uuid}]")
            progress.value = 0
            removeDevice(device)
            Tools.upsertItem(waitingDevices, device)
        }
    }

    ////////////////////////// Process Dealing //////////////////////////
    fun hasAnyDevices(): Boolean {
        // Idle and completed devices are not counted, so this is true only while some device is
        // queued, transferring, waiting or failed.
        return queueDevices.value.isNullOrEmpty().not() || transferDevice.value != null || waitingDevices2.value.isNullOrEmpty().not() || failDevices.value.isNullOrEmpty().not()
    }

    /////////////////////////  Task Dealing  /////////////////////////
    fun launchUpdateTask(context: Context) {
        // Only one task is created per ViewModel; groupOtaTask is never reset, so after the first
        // launch, even after cancelOta, this returns early.
        if(isTaskActive()) {
            DebugLog.info("PartyLightOtaViewModel", "launchUpdateTask() >>> task ready")
            return
        }
        // Each guard below logs and returns before any list is changed.
        val updateModel = updateModel
        if (updateModel == null) {
            DebugLog.error("PartyLightOtaViewModel", "launchUpdateTask() >>> missing update model")
            return
        }
        val targetVersion = updateModel.releaseVersion
        if (targetVersion.isNullOrBlank()) {
            DebugLog.error("PartyLightOtaViewModel", "launchUpdateTask() >>> missing target firmware version")
            return
        }
        val localFilePath = updateModel.localFilePath
        if (localFilePath.isNullOrBlank()) {
            DebugLog.error("PartyLightOtaViewModel", "launchUpdateTask() >>> missing target firmware version")
            return
        }
        val targetDevices = allDevices.value
        if (targetDevices.isNullOrEmpty()) {
            DebugLog.error("PartyLightOtaViewModel", "launchUpdateTask() >>> missing target PartyLight devices")
            return
        }
        // All idle devices move to the queue at once and the idle list is emptied; the task itself
        // is built from the whole device list.
        queuedDevices.value = idleDevices.value
        idleDevices.value = ArrayList()
        DebugLog.info("PartyLightOtaViewModel", "launchUpdateTask() >>> pop idles to queues")
        val newTask = PartyLightGroupOtaTask(targetDevices, targetVersion, localFilePath)
        // The listener is attached before start2 so that callbacks from the first device are
        // received.
        newTask.addListener(partyLightDfuFlowListener)
        // Assigned before the coroutine starts, so isTaskActive turns true at once and scan events
        // switch to refresh-only.
        groupOtaTask = newTask
        DebugLog.info("PartyLightOtaViewModel", "launchUpdateTask() >>> create task and ready to launch")
        viewModelScope.launch(AppDispatchers.workerDispatcher) {
            newTask.start2(context)
            DebugLog.info("PartyLightOtaViewModel", "launchUpdateTask() >>> done")
        }
    }

    fun cancelOta(context: Context) {
        DebugLog.info("PartyLightOtaViewModel", "cancelOta() >>> ")
        // Both observers are removed first so no scan or list update arrives during or after
        // cancellation.
        DeviceScanManager.removeObserver(scanObserver)
        devices.removeObserver(devicesObserver)
        val task = groupOtaTask
        if (task != null) {
            // The listener is detached before cancelAll so it is not part of the task's listeners
            // when the cancellation runs.
            task.removeListener(partyLightDfuFlowListener)
            task.cancelAll()
            DebugLog.info("PartyLightOtaViewModel", "cancelOta() >>> task cancelled")
        }
    }

    fun observeDevices(context: Context, owner: LifecycleOwner) {
        // The observer is registered before the scan starts so that devices found by the scan
        // reach the UI.
        devices.observe(owner, devicesObserver)
        DeviceScanManager.addObserver(scanObserver)
        DeviceScanManager.startScan(context)
    }

    fun onDestroy(context: Context) {
        DebugLog.info("PartyLightOtaViewModel", "onDestroy() >>> ")
        cancelOta(context)
    }

    private fun processDevice(device: PartyLightDevice) {
        // A device already in the list is refreshed; a new one goes to idle if it needs the
        // update, otherwise straight to completed.
        if (Tools.containMatchItemFrom(allDevices, device)) {
            refreshDevice(device)
            return
        }
        if (isDeviceUpdatable(device, updateModel)) {
            Tools.upsertItem(idleDevices, device)
            return
        }
        Tools.upsertItem(completedDevices, device)
    }

    private fun isTaskActive() = groupOtaTask != null

    private fun toListStatus(devices: List<PartyLightDevice>?): PartyLightListState {
        return if (devices.isNullOrEmpty()) {
            PartyLightListState.LoadingContent
        } else {
            PartyLightListState.ListContent
        }
    }

    /**
     * Cancels only the device in progress through cancelCurrent2; does nothing if no task was
     * launched.
     */
    fun onGeneFail() {
        val task = groupOtaTask
        if (task != null) {
            task.cancelCurrent2()
            DebugLog.info("PartyLightOtaViewModel", "onGeneFail() >>> task cancelled")
        }
    }

    /**
     * Lists are checked in order idle, queue, transfer, waiting, complete, fail, and the first
     * match wins; transfer uses equality rather than containMatchItemFrom, and null means the
     * device is in none.
     */
    fun itemViewStyleOf(device: PartyLightDevice): EnumItemViewStyle? {
        if (Tools.containMatchItemFrom(idleDevices2, device)) {
            return EnumItemViewStyle.IDLE
        }
        if (Tools.containMatchItemFrom(queueDevices, device)) {
            return EnumItemViewStyle.QUEUE
        }
        if (transferDevice.value == device) {
            return EnumItemViewStyle.TRANSFER
        }
        if (Tools.containMatchItemFrom(waitingDevices2, device)) {
            return EnumItemViewStyle.WAITING
        }
        if (Tools.containMatchItemFrom(completeDevices, device)) {
            return EnumItemViewStyle.COMPLETE
        }
        if (Tools.containMatchItemFrom(failDevices, device)) {
            return EnumItemViewStyle.FAIL
        }
        return null
    }

    ///////////////////////// Getters & Setters ///////////////////////
    val state: LiveData<OtaState>
        get() = status

    fun getProgress(): LiveData<Int> {
        return progress
    }

    val devices: LiveData<List<PartyLightDevice>>
        get() = allDevices

    val idleDevices2: LiveData<List<PartyLightDevice>>
        get() = idleDevices

    val queueDevices: LiveData<List<PartyLightDevice>>
        get() = queuedDevices

    val transferDevice: LiveData<PartyLightDevice?>
        get() = currentDevice

    val waitingDevices2: LiveData<List<PartyLightDevice>>
        get() = waitingDevices

    val completeDevices: LiveData<List<PartyLightDevice>>
        get() = completedDevices

    val failDevices: LiveData<List<PartyLightDevice>>
        get() = failedDevices

    private fun isDeviceUpdatable(
        device: PartyLightDevice,
        remoteUpdateModel: RemoteUpdateModel?
    ): Boolean {
        // No model means not updatable, while a blank device value or blank target version counts
        // as updatable; the device value compared is getMacAddress2().
        if (remoteUpdateModel == null) return false
        val oriVersion = device.getMacAddress2()
        if (oriVersion.isNullOrBlank()) return true
        val tarVersion = remoteUpdateModel.releaseVersion
        if (tarVersion.isNullOrBlank()) return true
        // With this debug flag set, isVersionAtLeast is used instead of isVersionNewer.
        if (DebugPreferences.isBravonixAssistantEnabled) {
            return Tools.isVersionAtLeast(tarVersion, oriVersion)
        }
        return Tools.isVersionNewer(tarVersion, oriVersion)
    }

    companion object {}

    fun retry(
        device: PartyLightDevice,
        context: Context
    ) {
        // Retry needs the earlier group task; without one it only logs a warning.
        val lastTask = groupOtaTask
        if (lastTask == null) {
            DebugLog.warn("PartyLightOtaViewModel", "retry() >>> missing last task")
            return
        }
        // Lists change only if offer2 accepts the device: it leaves the order and the failed list
        // and is queued again.
        val isQueued = lastTask.offer2(device, context, viewModelScope)
        if (isQueued) {
            removeFromOrder(device)
            Tools.removeItem(failedDevices, device)
            Tools.upsertItem(queuedDevices, device)
        }
    }
}
