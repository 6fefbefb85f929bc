/*
 * Builds the multiroom device list and group state for the dialog as LiveData. It reads from the
 * device store on creation or reload, and from scan results while startScan's observer is
 * registered. Each refresh looks up the entry device again and turns every multiroom-capable
 * combined device into a MultiroomModel. It puts the entry device first and then publishes the
 * list, the group-created flag and the group name together. handleMultiroomAction either quits the
 * tapped device from its group or sends join requests to both the entry device and the tapped
 * device, naming the entry device as primary. Each startScan needs a matching stopScan to remove
 * the observer.
 */
package com.quavorio.multiroom

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import volume.VolumeUtils
import com.quavorio.command.one.bean.JoinMultiroomParam
import com.quavorio.command.one.bean.JoinMultiroomPrimaryDevice
import com.quavorio.connect.multiroomGroupObject
import com.quavorio.connect.multiroomStatus
import com.quavorio.connect.isInSameMultiroomGroup
import com.quavorio.connect.isMultiroomConnected
import com.quavorio.connect.isMultiroomFeatureAvailable
import com.quavorio.connect.isMultiroomIdle
import com.quavorio.connect.isPrimaryOrSecondaryMultiroom
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceIdText
import com.quavorio.log.DebugLog2
import device.control.DeviceControlCallbacks

class MultiroomViewModel(
    private val device: CombinedDevice
) : ViewModel(), DefaultLifecycleObserver {

    companion object {
        private const val TAG = "MultiroomViewModel"
    }

    private val roomListData = MutableLiveData<List<MultiroomModel>>()
    private val groupCreatedData = MutableLiveData<Boolean>()
    private val groupNameData = MutableLiveData<String>()

    /**
     * Room list exposed to UI.
     */
    val roomList: LiveData<List<MultiroomModel>>
        get() = roomListData

    /**
     * Group creation status exposed to UI.
     */
    val groupCreated: LiveData<Boolean>
        get() = groupCreatedData

    /**
     * Group name exposed to UI.
     */
    val groupName: LiveData<String>
        get() = groupNameData

    /**
     * Fills the LiveData as soon as the model exists. This works before scanCallback below is
     * initialised because the refresh path uses only getters and the LiveData fields declared
     * above.
     */
    init {
        reloadDevices()
    }

    /**
     * Looked up on every access so it reflects the store's latest copy. If uuid is null, the
     * lookup finds nothing, or the result is not a CombinedDevice, the constructor device is used.
     */
    private val selfDevice: CombinedDevice
        get() = device.uuid?.let(DeviceStore::findDeviceByUuid) as? CombinedDevice ?: device

    private val scanCallback = object : DiscoverListener {
        override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            refreshMultiroomUiState(devices)
        }
    }

    /**
     * Drops devices that are not combined devices or lack the multiroom feature. An empty input
     * gives an empty list, which is still published.
     */
    private fun List<BaseDevice<*, *, *, *, *, *>>.toMultiroomModelList(
        entryPoint: CombinedDevice
    ): List<MultiroomModel> = filterIsInstance<CombinedDevice>()
        .filter { it.isMultiroomFeatureAvailable() }
        .map { it.toMultiroomModel(entryPoint) }

    /**
     * isEntryPoint is true when the uuids match; two null uuids also count as equal here.
     */
    fun CombinedDevice.toMultiroomModel(entryPoint: CombinedDevice): MultiroomModel =
        MultiroomModel(entryPoint, this, getDataType(), uuid == entryPoint.uuid)

    /**
     * STATUS_GROUPED needs both a connected multiroom state and membership in the entry device's
     * group. The entry device passes the membership test by uuid, so it is grouped whenever it is
     * connected.
     */
    fun CombinedDevice.getDataType(): DataType =
        if (isMultiroomConnected() && isSameMultiroom(this)) {
            DataType.STATUS_GROUPED
        } else {
            DataType.STATUS_BEFORE_GROUP
        }

    /**
     * Reload devices and register the scan observer.
     */
    fun startScan() {
        DebugLog2.debug(TAG) { "startScan() >>> start scan" }
        reloadDevices()
        DeviceScanManager.addObserver(scanCallback)
    }

    /**
     * Unregister the scan observer.
     */
    fun stopScan() {
        DebugLog2.debug(TAG) { "stopScan() >>> stop scan" }
        DeviceScanManager.removeObserver(scanCallback)
    }

    /**
     * Reload all devices from DeviceStore and refresh multiroom data.
     */
    fun reloadDevices() {
        val list = DeviceStore.getAllDevices2()
        refreshMultiroomUiState(list)
    }

    /**
     * selfDevice is looked up again for the models, for every sort comparison, and for the status
     * and the name, each time as a fresh store lookup.
     */
    private fun refreshMultiroomUiState(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        val toMultiroomModel = devices.toMultiroomModelList(selfDevice)
            .sortedWith(compareBy { groupSortKey(it) })
        DebugLog2.debug(TAG) { "refreshMultiroomUiState() >>> toMultiroomModelList [$toMultiroomModel]" }
        roomListData.value = toMultiroomModel
        updateGroupCreatedStatus()
        updateGroupName()
    }

    /**
     * Update multiroom group-created status.
     */
    private fun updateGroupCreatedStatus() {
        // Comes from the freshly looked-up entry device, not the one given to the constructor.
        val isMultiroom = selfDevice.isPrimaryOrSecondaryMultiroom()
        DebugLog2.debug(TAG) { "updateGroupCreatedStatus: $isMultiroom" }
        groupCreatedData.value = isMultiroom
    }

    /**
     * Update current multiroom group name.
     */
    private fun updateGroupName() {
        val text = selfDevice.getDeviceIdText()
        DebugLog2.debug(TAG) { "updateGroupName: $text" }
        groupNameData.value = text
    }

    /**
     * Sort key for multiroom group ordering.
     */
    private fun groupSortKey(model: MultiroomModel): Int {
        val currentSelfDevice = selfDevice
        return if (model.device.uuid == currentSelfDevice.uuid) 0 else 1
    }

    /**
     * Besides the entry device itself, a target counts as the same group only if its group id
     * equals the entry device's. If the entry device's id is null or blank, no other device
     * matches. Example: ids "A" and "A" give true; "A" and null give false.
     */
    private fun isSameMultiroom(target: CombinedDevice): Boolean {
        val self = selfDevice
        if (target.uuid == self.uuid) return true

        val currentGroupId = getCurrentGroupId()
        if (!currentGroupId.isNullOrBlank()) {
            val targetGroup = target.multiroomGroupObject
            if (targetGroup?.groupId == currentGroupId) {
                return true
            }
        }
        return false
    }

    private fun getCurrentGroupId(): String? {
        return selfDevice.multiroomGroupObject?.groupId
    }

    fun onMultiroomVolumeChanged(
        volume: Float,
        deviceModel: CombinedDevice,
        isGroupMaster: Boolean
    ) {
        // The converted level is applied only to non-master devices; for the group master the call
        // only logs.
        val volumeNew = VolumeUtils.toLevel(volume)
        DebugLog2.debug(TAG) {
            "multiRoomVolumeChange tryEmit >>> UUID[${deviceModel.uuid}] volume[$volume] isGroupMaster[$isGroupMaster] volumeNew[$volumeNew]"
        }
        if (!isGroupMaster) {
            deviceModel.setVolumeLevel(volumeNew)
        }
    }

    fun handleMultiroomAction(
        temp: CombinedDevice
    ) {
        // Same group and idle leads to a join, and same group and connected leads to a quit. Same
        // group in any other state does nothing. A different group always leads to a join,
        // whatever the state.
        val isSameMultiroom = temp.isInSameMultiroomGroup(selfDevice)

        DebugLog2.debug(TAG) {
            "handleMultiroomAction() >>> UUID[${temp.uuid}] isSameMultiroom[$isSameMultiroom] status [" + temp.multiroomStatus + "]"
        }
        if (isSameMultiroom) {
            if (temp.isMultiroomIdle()) {
                DebugLog2.debug(TAG) {
                    "handleMultiroomAction() >>> UUID[${temp.uuid}] same multiroom joinMultiroom"
                }
                joinMultiroom(temp)
            } else {
                if (temp.isMultiroomConnected()) {
                    DebugLog2.debug(TAG) {
                        "handleMultiroomAction() >>> UUID[${temp.uuid}] same multiroom quitMultiroom"
                    }
                    temp.quitMultiroom()
                }
            }
        } else {
            DebugLog2.debug(TAG) {
                "handleMultiroomAction() >>> UUID[${temp.uuid}] not same multiroom joinMultiroom"
            }
            joinMultiroom(temp)
        }
    }

    /**
     * The entry device and the target get the same primary description, built from the entry
     * device's group MAC and Wi-Fi IP. Either value may be null. The entry device is sent its
     * request first.
     */
    fun joinMultiroom(temp: CombinedDevice) {
        val selfMultiroomPrimaryDevice = selfDevice
        val sdMacNoColon = Tools.getGroupMacNoColon(selfMultiroomPrimaryDevice)
        val selfIp = selfMultiroomPrimaryDevice.wiFiDevice?.deviceItem?.IP
        sendJoinMultiroom(selfMultiroomPrimaryDevice, sdMacNoColon, selfIp)
        sendJoinMultiroom(temp, sdMacNoColon, selfIp)
    }

    fun sendJoinMultiroom(
        temp: CombinedDevice,
        deviceId: String?,
        ipv4: String?
    ) {
        // No callback is passed for the result of the join request.
        temp.joinMultiroom(
            JoinMultiroomParam(
                primaryDevice = JoinMultiroomPrimaryDevice(
                    deviceId = deviceId, ipv4 = ipv4
                )
            ),
            null
        )
    }

}
