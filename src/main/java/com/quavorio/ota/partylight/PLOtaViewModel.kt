/*
 * Runs the firmware update page for every party light that shares the deviceId of the main device
 * named by the saved "uid". initList checks for firmware, splits the devices into pending and
 * completed item lists, and builds one group update task for the charged devices that need it. The
 * task reports back through the listener methods, which change item state on the coroutine scope
 * and republish both the list and the page status. A scan observer swaps fresher device objects
 * into the items, and onCleared stops the task and disconnects every listed device except the main
 * one.
 */
package com.quavorio.ota.partylight

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.blankj.utilcode.util.Utils
import com.quavorio.getDeviceKey
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.partylight.InitViewModel
import com.quavorio.partylight.checkOta
import com.quavorio.task.CancelDfuFlowException
import com.quavorio.task.partylight.EnumPartyLightDfuStatus
import com.quavorio.task.partylight.PartyLightGroupOtaTask
import com.quavorio.task.partylight.PartyLightOtaListener
import com.quavorio.task.partylight.PartyLightOtaTask
import com.galsaza.app.debug.DebugPreferences
import kotlinx.coroutines.launch

/**
 * Both lists and currentDevice are read and changed only inside viewModelScope coroutines.
 * updateAll runs start2 on the worker dispatcher, and its status recompute goes back to main.
 */
class PLOtaViewModel(savedStateHandle: SavedStateHandle) : InitViewModel(), PartyLightOtaListener {

    /**
     * 收集需要更新的设备
     */
    private var groupOtaTask: PartyLightGroupOtaTask? = null
    /**
     * Set to true only in onMatch, after the main device has been updated and its BR/EDR reconnect
     * succeeded.
     */
    var mainReconnected: Boolean = false
        private set
    /**
     * Pending items. An item leaves this list only through a successful match in onMatch, so
     * Failed and LowPower items stay here.
     */
    private val updateItems = mutableListOf<OtaItemUiState>()
    /**
     * Finished items, shown after the pending ones. onMatch adds copies here.
     */
    private val completedItems = mutableListOf<OtaItemUiState>()
    /**
     * The device must be in DeviceStore when the ViewModel is built, or the !! throws.
     */
    private var currentDevice: PartyLightDevice = DeviceStore.getPartyLightDevices()
        .firstOrNull { it.uuid == savedStateHandle.get<String>("uid") }!!

    /**
     * The whole list is republished for each change because the items are mutable objects shared
     * with the UI.
     */
    val items = MutableLiveData<List<OtaItemUiState>>(listOf())

    val message = MutableLiveData<String>()
    val processStatus = MutableLiveData(ProcessStatus.Checking)


    private val discoverListener = object : DiscoverListener {
        override fun onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
            super.onDeviceOnlineOrUpdate(device)
            if (device !is PartyLightDevice) {
                return
            }
            // Work is moved into the scope so that the lists are never changed at the same time as
            // the listener callbacks change them.
            viewModelScope.launch {
                val item = updateItems.firstOrNull { it.device.uuid == device.uuid }
                // The uuid says which device it is. The identity check limits replacement to a new
                // object, so the same object does not trigger a repost.
                if (item != null && item.device !== device) {
                    // 更新列表中有相同uuid的item，且其device不是传进来的同一个对象，则替换更新列表中的device
                    item.device = device
                    postItems()
                }
                if (currentDevice.uuid == device.uuid && currentDevice !== device) {
                    // 如果作为参数传进来的device uuid和主设备的uuid相同，并且不是同一个对象
                    // 则替换主设备
                    currentDevice = device
                }
            }
        }
    }

    init {
        // initList only launches a coroutine, so the observer is registered before the lists are
        // filled. Updates that arrive first find no item to replace.
        initList()
        DeviceScanManager.addObserver(discoverListener)
    }

    private fun postItems() {
        // Pending items come first. For example, 2 pending and 3 completed give a 5-entry list.
        items.postValue(updateItems + completedItems)
    }

    val pendingHeight: Int
        get() {
            // Four units per pending row. For example, 3 pending items give 12.
            return updateItems.size * 4
        }

    private fun updateProcessStatus() {
        // The order of the cases matters. An empty pending list wins even while a task runs, and a
        // running task shows Processing even when every pending item is LowPower.
        when {
            updateItems.isEmpty() -> {
                processStatus.postValue(ProcessStatus.AllUpdated)
            }

            groupOtaTask?.isRunning() ?: false -> {
                processStatus.postValue(ProcessStatus.Processing)
            }

            isAllLowPower() -> {
                processStatus.postValue(ProcessStatus.CanNotUpdate)
            }

            else -> {
                processStatus.postValue(ProcessStatus.Ready)
            }
        }
    }

    private fun isAllLowPower() =
        if (updateItems.isEmpty()) true else updateItems.none { it.status != BleUpdateStatus.LowPower }

    private fun initList() {
        viewModelScope.launch {
            processStatus.postValue(ProcessStatus.Checking)
            val deviceList = DeviceStore.getPartyLightDevices()
                .filter { it.deviceId == currentDevice.deviceId }
                .toMutableList()
            //检查ota
            val otaModel = checkOta(currentDevice)
            // No OTA info means the config fetch failed (a config with no newer firmware still
            // gives a model). Every device is listed as Failed and the page as CanNotUpdate, and
            // groupOtaTask stays null, so updateAll and updateItem do nothing.
            if (null == otaModel) {
                deviceList.forEach {
                    completedItems.add(
                        OtaItemUiState(
                            it,
                            currentDevice.getDeviceKey() ?: "",
                            deviceNames[it.deviceId].toString(),
                            "",
                            it.getMacAddress2() ?: "",
                            status = BleUpdateStatus.Failed
                        )
                    )
                }
                processStatus.postValue(ProcessStatus.CanNotUpdate)
                postItems()
                return@launch
            }

            // Only dev1 is checked, returning 1 when it needs charging and -1 otherwise. The
            // resulting order sets the (index + 1) suffix in each devName.
            deviceList.sortWith { dev1, _ ->
                if (dev1.needsCharging()) {
                    1
                } else {
                    -1
                }
            }

            // 把[PartyLightDevice]转换成[OtaItemUiState]列表
            deviceList.forEachIndexed { index, party ->
                val item = OtaItemUiState(
                    device = party,
                    devPic = currentDevice.getDeviceKey() ?: "",
                    devName = deviceNames[party.deviceId].toString() + "(${index + 1})",
                    newVersion = otaModel.releaseVersion ?: "",
                    fwVersion = party.getMacAddress2() ?: "",
                )
                // 调试开关开启 || 设备版本低于json文件中的版本号 将item插入更新列表
                // 否则将item插入已完成列表
                if (DebugPreferences.isBravonixAssistantEnabled || Tools.isVersionNewer(
                        otaModel.releaseVersion, party.getMacAddress2()
                    )
                ) {
                    // A low-power device is still listed as pending but is left out of
                    // needsUpdateList below. It never gets updated, so the page cannot reach
                    // AllUpdated while it remains.
                    item.status = if (party.needsCharging()) {
                        BleUpdateStatus.LowPower
                    } else {
                        BleUpdateStatus.ReadyUpdate
                    }
                    updateItems.add(item)
                } else {
                    item.status = BleUpdateStatus.Success
                    completedItems.add(item)
                }
            }

            // needsUpdateList包含电量充足，并且需要升级的设备
            val needsUpdateList = deviceList.filter {
                !it.needsCharging() && (DebugPreferences.isBravonixAssistantEnabled || Tools.isVersionNewer(
                    otaModel.releaseVersion, it.getMacAddress2()
                ))
            }
            // 构造多个派对光设备同时升级任务
            groupOtaTask = PartyLightGroupOtaTask(
                needsUpdateList, otaModel.releaseVersion ?: "", otaModel.localFilePath ?: ""
            )
            // Without this, no progress, status or match callback would reach the item list.
            groupOtaTask!!.addListener(this@PLOtaViewModel)

            updateProcessStatus()
            postItems()
        }
    }

    /**
     * 升级单个设备
     */
    fun updateItem(item: OtaItemUiState) {
        // Queues a single device in the existing task. The status is reset and posted even when
        // the task is null.
        groupOtaTask?.offer2(item.device, Utils.getApp(), viewModelScope)
        item.status = BleUpdateStatus.ReadyUpdate
        postItems()
    }

    override fun onCleared() {
        super.onCleared()
        groupOtaTask?.cancelAll()
        groupOtaTask?.removeListener(this)
        DeviceScanManager.removeObserver(discoverListener)
        // items.value may lag behind the latest postValue. The main device is kept connected for
        // the rest of the app.
        items.value?.forEach {
            if (it.device.uuid != currentDevice.uuid) {
                it.device.disconnectGatt()
            }
        }
    }

    //region listener
    override fun onProgress(
        task: PartyLightOtaTask, total: Int, currPkgIndex: Int, progressOfOneImage: Float
    ) {
        viewModelScope.launch {
            val item = updateItems.firstOrNull { it.device.uuid == task.device.uuid }
            if (item != null) {
                // Converts the 0–1 fraction to a whole percent, so 0.456 becomes 45. A repost
                // happens only when the percent changes, which keeps LiveData updates to at most
                // one per percent step.
                val progress = (progressOfOneImage * 100).toInt()
                if (item.otaProgress != progress) {
                    item.otaProgress = progress
                    postItems()
                }
            }
        }
    }

    override fun onStatusChanged(
        task: PartyLightOtaTask, status: EnumPartyLightDfuStatus, cause: Exception?
    ) {
        // A cancellation is not treated as a failure. It falls into the else branch, where only
        // BEFORE_CONNECT and FINISH change an item, and every other status is ignored.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            if (null != cause && cause !is CancelDfuFlowException) {
                val item = updateItems.firstOrNull { it.device.uuid == task.device.uuid }
                item?.status = BleUpdateStatus.Failed
                postItems()
                DebugLog.error("PLOtaViewModel", "更新失败 $cause")
                updateProcessStatus()
            } else {
                if (EnumPartyLightDfuStatus.BEFORE_CONNECT == status) {
                    val item = updateItems.firstOrNull { it.device.uuid == task.device.uuid }
                    if (item != null) {
                        // A new connect attempt restarts the progress bar from 0, including a
                        // retry after an earlier failure.
                        item.otaProgress = 0
                        item.status = BleUpdateStatus.Updating
                        postItems()
                    }
                } else if (EnumPartyLightDfuStatus.FINISH == status) {
                    val item = updateItems.firstOrNull { it.device.uuid == task.device.uuid }
                    if (item != null) {
                        item.status = BleUpdateStatus.Installing
                        postItems()
                    }
                }
            }
        }
    }

    override fun onMatch(task: PartyLightOtaTask, match: Boolean) {
        viewModelScope.launch {
            val item = updateItems.firstOrNull { it.device.uuid == task.device.uuid }
            // A failed match marks the item Failed but keeps it pending, so updateItem can offer
            // it again.
            if (!match) {
                item?.status = BleUpdateStatus.Failed
                postItems()
                DebugLog.error("PLOtaViewModel", "更新失败，扫描结果不匹配 ${task.device}")
                updateProcessStatus()
                return@launch
            }

            if (item == null) {
                updateProcessStatus()
                return@launch
            }

            // Only the main device is reconnected over BR/EDR. The page ends on that connection,
            // and a failed reconnect marks the item Failed even though its match succeeded.
            if (task.device == currentDevice) {
                val connected = task.device.syncBrEdrConnectWithTimeout(Utils.getApp(), 2)
                if (connected) {
                    mainReconnected = true
                    item.status = BleUpdateStatus.Success
                } else {
                    DebugLog2.error("PLOtaViewModel") {
                        "reconnect main device fail. ${task.device}"
                    }
                    item.status = BleUpdateStatus.Failed
                }
            } else {
                item.status = BleUpdateStatus.Success
            }

            // The copy takes the device's value as reported now, after the update, and the
            // original leaves the pending list. This call moves an item from pending to completed.
            completedItems.add(item.copy(fwVersion = task.device.getMacAddress2() ?: ""))
            updateItems.remove(item)
            postItems()
            updateProcessStatus()
        }
    }

    fun updateAll() {
        viewModelScope.launch(AppDispatchers.workerDispatcher) {
            // Posted before start2, so the page shows Processing while the task sets up.
            processStatus.postValue(ProcessStatus.Processing)
            groupOtaTask?.start2(Utils.getApp())
            // The task has stopped running here, so a failure reported during its last run
            // leaves Processing. Recomputed on main, after the callbacks already queued there.
            viewModelScope.launch(AppDispatchers.mainDispatcher) { updateProcessStatus() }
        }
    }

    companion object {

        /**
         * Maps a deviceId to the display name used in every devName.
         */
        val deviceNames = mapOf(
            "2108" to "PartyLight Beam", "2109" to "PartyLight Stick"
        )
    }
}
