package com.quavorio.multichannel

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.R
import com.quavorio.getDeviceIdText
import com.quavorio.getDeviceKey
import com.quavorio.command.one.bean.EnumCalibrationFeedback
import com.quavorio.connect.syncGetDeviceNameWithTimeout
import com.quavorio.connect.syncGetGroupInfoWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import app.config.CombinationItem
import app.config.PlacementCombinationItem
import devicecontrol.setGroupName
import app.thread.AppDispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MultichannelViewModel : ViewModel() {
    private var calibrating: Boolean = false
    private var negativeCount: Int = 0

    lateinit var currentDevice: CombinedDevice
    private lateinit var wifiOnlineDevices: List<CombinedDevice>
    lateinit var combinationItem: CombinationItem
    private var audioHandler: PlacementCombinationItem? = null
    private var groupName: String = ""
    private var audioChannels: LiveData<AudioChannel>? = null
    private var iconLiveData2: LiveData<Drawable>? = null
    private val statusLiveData = MutableLiveData<EnumMultichannelStatus>()
    private val channelLabels = MutableLiveData<List<Pair<String, String>>>()
    private val anchorSetSource = MutableLiveData<Boolean>()
    private val anchorIndicateLiveData = MutableLiveData<Boolean>()
    private val countLiveData = MutableLiveData<Int>()

    companion object

    fun applyCalibrationFeedback(feedback: EnumCalibrationFeedback?) {
        // A null feedback changes neither the status nor the negative counter.
        if (feedback == null) return
        val companion = EnumCalibrationFeedback.Companion
        if (companion.success(feedback)) {
            setStatus(EnumMultichannelStatus.CALIBRATION_SUCCESS)
        } else if (companion.fail(feedback)) {
            setStatus(EnumMultichannelStatus.CALIBRATION_FAIL)
        } else if (companion.negative(feedback)) {
            negativeCount++
            // Two negative results in a row count as a failed calibration.
            if (negativeCount >= 2) {
                setStatus(EnumMultichannelStatus.CALIBRATION_FAIL)
                // The counter is cleared only here, once it reaches two; success and fail results
                // leave it as it is.
                negativeCount = 0
            } else {
                setStatus(EnumMultichannelStatus.CALIBRATION_NEGATIVE)
            }
        } else {
            DebugLog2.error("MultichannelViewModel") {
                "applyCalibrationState() >>> CALIBRATION_DONE feedback has no result calibrationState = ${feedback.description}"
            }
        }
    }

    fun findGroupOwner(): CombinedDevice? {
        DebugLog.debug("MultichannelViewModel", "findGO() >>> combinationItem = $combinationItem")
        logDevices(getSelectedDevices(), "MultichannelViewModel")
        // Except for these combinations, the owner is the selected device listed in the first group.
        val owner = if (!combinationItem.isTwoPointZeroType && combinationItem.combinationType != "4.0"
            && combinationItem.combinationId != "5.0_208c_208c_208c_208c_208c"
        ) {
            // Null when no selected device has a pid in the first group; an empty group list
            // throws.
            getSelectedDevices().firstOrNull { device ->
                combinationItem.groupList[0].pids.contains(device.pid)
            }
        } else {
            currentDevice
        }
        logDevices(listOf(owner), "MultichannelViewModel")
        return owner
    }

    fun buildGroupItems(context: Context): List<MultichannelItem> {
        val items = ArrayList<MultichannelItem>()
        for (group in combinationItem.displayGroupList) {
            val titleItem = MultichannelItem()
            titleItem.dataType = DataType.TITLE
            // The title count uses only the group's first channel, or null when the group has no
            // channels.
            val count = combinationItem.getDeviceCount(group.channels.getOrNull(0))
            titleItem.title = if (count > 1) {
                context.getString(R.string.multichannel_speakers_count, count.toString())
            } else {
                context.getString(R.string.multichannel_speaker_count, count.toString())
            }
            items.add(titleItem)
            // Lists only devices on the same major version as currentDevice, which is marked as
            // selected.
            val groupDevices = wifiOnlineDevices.filter { device ->
                group.pids.contains(device.pid) && device.hmCastMajorVersion == currentDevice.hmCastMajorVersion
            }
            for (device in groupDevices) {
                val item = MultichannelItem()
                item.dataType = DataType.MC_ITEM
                item.deviceIdText = device.getDeviceIdText()
                item.deviceKey = device.getDeviceKey()
                item.selected = device == currentDevice
                item.device = device
                items.add(item)
            }
        }
        return items
    }

    fun buildDeviceItems(devices: List<CombinedDevice>?): List<MultichannelItem> {
        val items = ArrayList<MultichannelItem>()
        MultichannelItem()
        // A null or empty list gives an empty result.
        if (!devices.isNullOrEmpty()) {
            for (device in devices) {
                val item = MultichannelItem()
                item.dataType = DataType.MC_ITEM
                item.deviceIdText = device.getDeviceIdText()
                item.deviceKey = device.getDeviceKey()
                item.device = device
                items.add(item)
            }
            return items
        }
        return emptyList()
    }

    /**
     * Each call wraps the source in a new LiveData that drops a value equal to the last one sent.
     */
    fun getAnchorSet(): LiveData<Boolean> = anchorSetSource.distinctUntilChanged()

    fun getAnchorIndicate(): LiveData<Boolean> = anchorIndicateLiveData

    fun groupFail() {
        statusLiveData.m(EnumMultichannelStatus.GROUP_FAIL)
    }

    fun groupSuccess() {
        if (calibrating) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Shows the full timer value, then waits one second before finishing the group and
            // moving to calibration.
            countLiveData.m(groupTimerSeconds)
            delay(1000L)
            onGroupFinished()
            // Goes straight to CALIBRATION_SUCCESS when the combination skips calibration or
            // calibration was already done.
            if (!combinationItem.isSkipCalibration && !isAlreadyCalibrated()) {
                statusLiveData.m(EnumMultichannelStatus.CALIBRATING)
            } else {
                DebugLog.debug("MultichannelViewModel", "groupSuccess() >>> notNeedCalibration CALIBRATION_SUCCESS")
                statusLiveData.m(EnumMultichannelStatus.CALIBRATION_SUCCESS)
            }
        }
        // Set outside the coroutine, so a second call made before the launched block runs already
        // returns early; nothing shown clears it.
        calibrating = true
    }

    fun grouping() {
        viewModelScope.launch {
            val union = findGroupOwner()?.syncGetDeviceNameWithTimeout("MultichannelViewModel")
            DebugLog.debug("MultichannelViewModel", "grouping union = $union ")
            // Name editing is off when there is no owner or no name comes back.
            setNameEditable(union?.editable ?: false)
            val devices = getGroupDevices()
            // Group info is fetched from all devices in parallel, and a null result does not count
            // as already grouped.
            val requests = devices.map { device ->
                async { device.syncGetGroupInfoWithTimeout("MultichannelViewModel") }
            }
            val groupInfos = requests.awaitAll()
            // A device that already belongs to a group makes grouping fail.
            val notSingleInfo = groupInfos.firstOrNull { info -> info != null && !info.isSingle() }
            if (notSingleInfo != null) {
                DebugLog.error("MultichannelViewModel", "grouping exist one  notSingleInfo = $notSingleInfo")
                groupFail()
                return@launch
            }
            val hmCastVers = devices.map { it.hmCastVersion }
            val hmCastMajorVers = devices.map { it.hmCastMajorVersion }
            DebugLog.debug(
                "MultichannelViewModel",
                "grouping groupinfos = $groupInfos hmCastVers = $hmCastVers hmCastMajorVers = $hmCastMajorVers"
            )
            val name = buildGroupName(devices, groupInfos)
            findGroupOwner()?.setGroupName(name)
            // The owner is named first and then skipped here by uuid, so each device gets the name
            // once.
            for (device in devices) {
                if (device.uuid != findGroupOwner()?.uuid) {
                    device.setGroupName(name)
                }
            }
            findGroupOwner()?.registerDeviceListener(getDeviceListener())
            // Waits a fixed 20 seconds after registering the listener before reading the group
            // result.
            delay(20000L)
            if (awaitGroupResult()) {
                groupSuccess()
            } else {
                groupFail()
            }
        }
        // Runs alongside the grouping coroutine, so the timer counts while the group is being
        // formed.
        viewModelScope.launch {
            runGroupTimer()
        }
    }

    fun hasGroupInfo(): Boolean {
        // False when there is no audio handler or its placement list is empty.
        val placementList = audioHandler?.placementList
        return !placementList.isNullOrEmpty()
    }
}
