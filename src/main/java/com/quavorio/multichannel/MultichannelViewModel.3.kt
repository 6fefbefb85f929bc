package com.quavorio.multichannel

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.CombinationItem
import app.config.ModelItem
import app.config.PlacementCombinationItem
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.DeviceInfo
import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.Group
import com.quavorio.command.one.bean.GroupInfo
import com.quavorio.command.one.bean.Member
import com.quavorio.command.one.bean.SetCastGroup
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.getDisplayName
import com.quavorio.getProjectName
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.EnumCombinationStatus
import com.galsaza.utils.GsonUtils
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the current device, the Wi-Fi online devices and the chosen combination, which are used to
 * build the combination list and the multichannel group command.
 */
class MultichannelViewModel : ViewModel() {

    public lateinit var currentDevice: CombinedDevice

    private lateinit var wifiOnlineDevices: List<CombinedDevice>

    /** Current combination used when building the group command. */
    public lateinit var combinationItem: CombinationItem

    private lateinit var audioHandler: PlacementCombinationItem

    private var startTime: Long = 0
    private var anchorIndicating = false
    private var groupName = ""

    private lateinit var audioChannels: LiveData<AudioChannel>
    private lateinit var icon: LiveData<Drawable>
    private val statusLiveData: MutableLiveData<EnumMultichannelStatus>

    private val channelLabels: MutableLiveData<List<Pair<String, String>>>
    private val anchorIndicateLiveData: MutableLiveData<Boolean>
    private val countLiveData: MutableLiveData<Int>
    /**
     * Sent with each anchor indicate command, and also used as the wait time in seconds before the
     * result is checked.
     */
    private var anchorDelaySeconds: Int = 0

    private val deviceListener: DeviceListener
    private val anchorSuccessLiveData: MutableLiveData<Boolean>

    /**
     * Finds the first model entry whose pid contains the member's pid or whose model name contains
     * the member's device name, and removes it from the caller's list so a later member cannot
     * match the same entry. Returns null when nothing matches, and the list is then left
     * unchanged.
     */
    private fun findAndRemoveChannelModels(member: Member, modelList: MutableList<ModelItem>): List<String>? {
        DebugLog2.debug("MultichannelViewModel") { buildChannelListLogMessage(member, modelList) }
        var findIndex = -1
        var channelOutputs: List<String>? = null
        for ((i, chModel) in modelList.withIndex()) {
            DebugLog2.debug("MultichannelViewModel") { channelModelLogMessage(i, chModel) }
            if ((chModel.pid.contains(member.pid)) || (chModel.modelName.contains(member.deviceName))) {
                findIndex = i
                channelOutputs = chModel.channelOutput
                break
            }
        }
        DebugLog2.debug("MultichannelViewModel") { findIndexLogMessage(findIndex, channelOutputs) }
        if (findIndex != -1) {
            // Removal happens after the loop, because removing inside the for-each would throw
            // ConcurrentModificationException.
            modelList.removeAt(findIndex)
        }
        return channelOutputs
    }

    /**
     * Ignores order and duplicates, so ["L","L","R"] and ["R","L"] count as the same channel list.
     */
    private fun isSameChannelList(channel1: List<String>, channel2: List<String>): Boolean {
        return channel1.containsAll(channel2) && channel2.containsAll(channel1)
    }

    private suspend fun getCombinationList(): List<CombinationItem> {
        val startTime = SystemClock.elapsedRealtime()
        DebugLog2.debug("MultichannelViewModel") {
            combinationStartLogMessage(this, startTime)
        }
        val getAllCombinationListStart = SystemClock.elapsedRealtime()
        // When the full list is null, the other two lookups are skipped and the result is empty.
        val allCombinationList = getAllCombinationList2()
            ?: return emptyList() // Return an empty list if the other list is null
        val getAllCombinationListCost = SystemClock.elapsedRealtime() - getAllCombinationListStart

        val getAvailableCombinationListStart = SystemClock.elapsedRealtime()
        // With a repeated combinationId, associateBy keeps the last entry.
        val availableMap = getAvailableCombinationList2()
            ?.associateBy { it.combinationId } ?: emptyMap() // Use an empty map if otherList is null
        val getAvailableCombinationListCost = SystemClock.elapsedRealtime() - getAvailableCombinationListStart

        val getDiffHmCastVersionCombinationListStart = SystemClock.elapsedRealtime()
        val otherHmCastVersionMap = getDiffHmCastVersionCombination2()
            ?.associateBy { it.combinationId } ?: emptyMap() // Use an empty map if otherList is null
        val getDiffHmCastVersionCombinationCost = SystemClock.elapsedRealtime() - getDiffHmCastVersionCombinationListStart

        val resultList = ArrayList<CombinationItem>()

        for (item in allCombinationList) {
            // Precedence is available, then absent from the online-device combinations, then
            // present there. An available entry replaces the item from the full list with the
            // object from the available map. The status is written onto the shared item objects
            // themselves.
            val toAdd = when {
                availableMap.containsKey(item.combinationId) -> availableMap[item.combinationId]?.apply {
                    enumCombinationStatus =
                        EnumCombinationStatus.AVAILABLE
                }

                // The combination is not among those built from the Wi-Fi online devices for this
                // model, so the products must first be brought online.
                !otherHmCastVersionMap.containsKey(item.combinationId) -> item.apply {
                    enumCombinationStatus =
                        EnumCombinationStatus.CONNECT_PRODUCT_TO_WIFI_TO_CONTINUE
                }

                else -> otherHmCastVersionMap[item.combinationId]?.apply {
                    enumCombinationStatus =
                        EnumCombinationStatus.UPDATE_PRODUCT_SOFTWARE_TO_CONTINUE
                }
            }
            toAdd?.let { resultList.add(it) }
        }
        DebugLog2.debug("MultichannelViewModel") {
            combinationFinishMessage(
                this,
                startTime,
                allCombinationList,
                getAllCombinationListCost,
                availableMap,
                otherHmCastVersionMap,
                getAvailableCombinationListCost,
                getDiffHmCastVersionCombinationCost,
                resultList
            )
        }
        return resultList
    }

    private fun getDiffHmCastVersionCombination2(): List<CombinationItem>? {
        val startTime = SystemClock.elapsedRealtime()
        DebugLog2.debug("MultichannelViewModel") {
            diffStartLogMessage(this, startTime)
        }
        var combinationList = MultichannelManager.getInstance()
            .getCombinationsFor(wifiOnlineDevices)

        // Keeps only combinations that include the current device's project name. A null list
        // stays null.
        combinationList = combinationList?.filter {
            it.hasModelName(getProjectName(currentDevice))
        }
        DebugLog.debug("MultichannelViewModel","combinationList getDiffHmCastVersionCombination size = ${combinationList?.size} list = ${combinationList?.map { it?.modelList?.map { it.modelName }?.joinToString( "_")  }}")

        DebugLog2.debug("MultichannelViewModel") {
            diffFinishMessage(this, startTime, combinationList)
        }
        return combinationList
    }

    /**
     * The name is built from the group owner found by findGroupOwner.
     */
    public fun getGroupName(): String = buildGroupName(findGroupOwner())

    private fun makeGroupCommand(deviceArray: List<CombinedDevice>, localList: List<GetGroupInfoRsp>): String {
        val listFollow = ArrayList<Member>()
        val listLoudSpeakers = deviceArray

        val setCastGroup = SetCastGroup()
        val groupInfo = GroupInfo()
        groupInfo.disabled = false
        val group = Group()


        // The first device decides the group's id, p2pMac and name. An empty list throws here.
        val chosenDevice = listLoudSpeakers[0]

        group.groupId = generateRandomHex()
        group.id = Tools.getGroupMacNoColon(chosenDevice)
        group.type = "multichannel"

        val chosenDeviceGroupRsp = chosenDevice.groupInfoResponse
        // Prefers the chosen device's own group info, and only then searches localList.
        val p2pMac = chosenDeviceGroupRsp?.groupInfo?.p2pMac ?: findGroupP2pMac(chosenDevice, localList)
        group.p2pMac =
            p2pMac
        group.combinationId = combinationItem.combinationId

        for (i in listLoudSpeakers.indices) {
            val loudSpeaker = listLoudSpeakers[i]

            val follower = Member()
            follower.friendlyName = getDisplayName(loudSpeaker)
            follower.id = Tools.getGroupMacNoColon(loudSpeaker)
            // Speaker id is a hex string; falls back to 1 when missing or invalid.
            val speakerId = loudSpeaker.speakerId ?: "1"
            // Parsed as hex, so "a" gives 10, "1F" gives 31, and "zz" falls back to 1.
            val speakerIdInt = speakerId.toIntOrNull(16) ?: 1
            follower.colorId = speakerIdInt
            follower.crc = loudSpeaker.uuid
            follower.deviceName =
                com.quavorio.getProjectName(loudSpeaker)
            follower.pid = loudSpeaker.pid

            listFollow.add(follower)
        }

        // Runs once every member has been built, so channels are assigned across the whole group.
        assignChannels(listFollow)
        group.name = buildGroupName(chosenDevice)

        groupInfo.group = group

        groupInfo.members = listFollow
        setCastGroup.groupInfo = groupInfo
        val cmd = GsonUtils.getInstance().toJson2(setCastGroup)

        DebugLog.debug(
                "MultichannelViewModel",
                "grouping makeGroupCommand cmd = ${cmd?.length} cmd = $cmd"
        )
        // Throws if serialization returned null instead of returning an empty command.
        return cmd!!
    }

    private fun logDeviceList(devices: List<CombinedDevice?>?, logTag: String) {
        devices?.let {
            it.forEach {
                val uuid = it?.uuid
                val modelName = it?.let { com.quavorio.getProjectName(it) }
                val pid = it?.pid
                DebugLog.debug(
                    logTag,
                    "findGO() >>> getSelectDevice() UUID = $uuid modelName = $modelName, pid = $pid"
                )
            }
        }
    }

    /**
     * The version check runs on the default dispatcher, so the caller's thread is not held during
     * the comparison.
     */
    private suspend fun isSameHarmanCastVersion(otherHarmanCastVersion: List<DeviceInfo>?): Boolean {
        return withContext(AppDispatchers.defaultDispatcher) {
            sameHarmanCastVersionCheck(otherHarmanCastVersion)
        }
    }

    /**
     * Draws 4 characters from the 16 lowercase hex characters, giving 65,536 possible ids, for
     * example "3fa0".
     */
    private fun generateRandomHex(): String {
        val allowedChars = "abcdef0123456789"
        val groupId = randomString(allowedChars, 4)
        return groupId
    }

    /**
     * Resets the flag before any indicate command is sent, so a result from an earlier round is
     * not reused. Each device gets the listener and then the command carrying the same delay.
     */
    fun setAnchorIndicate() {
        anchorIndicating = false
        viewModelScope.launch(AppDispatchers.cachedDispatcher) {
            getAllDevices().forEach {
                it.addListener(deviceListener)
                DeviceControlCallbacks.sendAnchorIndicate(it, anchorDelaySeconds)
            }
            // The Long multiplier keeps large second counts from overflowing Int, so 5 gives 5000
            // ms. With a delay of 0, the flag is checked at once.
            delay(anchorDelaySeconds * 1000L)
            DebugLog.debug(
                "MultichannelViewModel",
                "anchorPoint setAnchorIndicate anchorSuccess = $anchorIndicating"
            )
            // Still false after the wait means the anchor did not succeed. The UI is then told
            // false, and the selection is applied to all devices.
            if (!anchorIndicating) {
                DebugLog.debug(
                    "MultichannelViewModel",
                    "anchorPoint setAnchorIndicate set false"
                )
                anchorIndicateLiveData.value = false
                applySelectionToAll()
            }
        }
    }

    companion object {

        private fun buildChannelListLogMessage(member: Member, modelList: List<ModelItem>): String = "getChannelListByConfig() >>> member = $member modelList = $modelList"

        private fun filteredOutLogMessage(model: MultichannelViewModel, list: List<CombinedDevice>): String = "initMultichannelDeviceList() >>> filtered out traceId[${model.groupName}] count[${list.size}] details[${list.joinToString(" | ")}]"

        private fun channelModelLogMessage(index: Int, modelItem: ModelItem): String = "getChannelListByConfig() >>> i = $index chModel = $modelItem"

        private fun initFinishLogMessage(model: MultichannelViewModel, list: List<CombinedDevice>, startTime: Long): String = "initMultichannelDeviceList() >>> finish traceId[${model.groupName}] sinceStart[${model.elapsedSinceStartOf()}ms] sourceSize[${list.size}] filteredSize[${model.wifiOnlineDevices.size}] cost[${SystemClock.elapsedRealtime() - startTime}ms] sample[${model.wifiOnlineDevices.take(5).joinToString { "${it.pid}/${it.hmCastShortVersion}" }}]"

        private fun findIndexLogMessage(findIndex: Int, channelOutputs: List<String>?): String = "getChannelListByConfig() >>> findIndex = $findIndex result = $channelOutputs"

        private fun initStartLogMessage(model: MultichannelViewModel, startTime: Long, list: List<CombinedDevice>): String = "initMultichannelDeviceList() >>> start traceId[${model.groupName}] sinceStart[${model.elapsedSinceStartOf(startTime)}ms] sourceSize[${list.size}] entry[uuid=${model.currentDevice.uuid}, pid=${model.currentDevice.pid}] thread[${Thread.currentThread().name}]"

        private fun combinationStartLogMessage(model: MultichannelViewModel, startTime: Long): String = "getCombinationList() >>> start traceId[${model.groupName}] sinceStart[${model.elapsedSinceStartOf(startTime)}ms] thread[${Thread.currentThread().name}]"

        private fun combinationFinishMessage(model: MultichannelViewModel, startTime: Long, allCombinationList: List<CombinationItem>, getAllCombinationListCost: Long, availableMap: Map<String, CombinationItem>, otherHmCastVersionMap: Map<String, CombinationItem>, getAvailableCombinationListCost: Long, getDiffHmCastVersionCombinationCost: Long, resultList: List<CombinationItem>): String = "getCombinationList() >>> finish traceId[${model.groupName}] sinceStart[${model.elapsedSinceStartOf()}ms] totalCost[${SystemClock.elapsedRealtime() - startTime}ms] allSize[${allCombinationList.size}] allCost[${getAllCombinationListCost}ms] availableSize[${availableMap.size}] diffSize[${otherHmCastVersionMap.size}] availableCost[${getAvailableCombinationListCost}ms] diffCost[${getDiffHmCastVersionCombinationCost}ms] resultSize[${resultList.size}]"

        private fun diffStartLogMessage(model: MultichannelViewModel, startTime: Long): String = "getDiffHmCastVersionCombination() >>> start traceId[${model.groupName}] sinceStart[${model.elapsedSinceStartOf(startTime)}ms] wifiOnlineSize[${model.wifiOnlineDevices.size}]"

        private fun diffFinishMessage(model: MultichannelViewModel, startTime: Long, combinationList: List<CombinationItem>?): String = "getDiffHmCastVersionCombination() >>> finish traceId[${model.groupName}] sinceStart[${model.elapsedSinceStartOf()}ms] cost[${SystemClock.elapsedRealtime() - startTime}ms] resultSize[${combinationList?.size}]"
    }

}
