package com.quavorio.multichannel

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.CombinationItem
import app.config.ModelItem
import app.config.PlacementCombinationItem
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.Channel
import com.quavorio.command.one.bean.DeviceInfo
import com.quavorio.command.one.bean.DeviceNameRspUnion
import com.quavorio.command.one.bean.EnumCalibrationFeedback
import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.Member
import com.quavorio.connect.syncGetGroupParameter
import com.quavorio.connect.syncGetGroupParameterWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.getCombinationName
import com.quavorio.log.DebugLog
import com.quavorio.multichannel.repository.CacheRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultichannelViewModel : ViewModel() {
    private var calibrating = false
    private var connecting = false
    lateinit var currentDevice: CombinedDevice
    private var wifiOnlineDevices: List<CombinedDevice>? = null

    lateinit var combinationItem: CombinationItem

    private var placementCombinationItem: PlacementCombinationItem? = null

    private var startTime = 0L

    private var groupStarted = false

    private var groupName = ""
    private var selectedDevices: MutableList<CombinedDevice> = mutableListOf()

    private val maxProgress: Int

    private lateinit var audioChannelLiveData: LiveData<AudioChannel>
    private val mutableIcon = MutableLiveData<Drawable>()
    private lateinit var iconLiveData: LiveData<Drawable>
    private val statusLiveData = MutableLiveData<EnumMultichannelStatus>()
    private val channelPairsLiveData = MutableLiveData<List<Pair<String, String>>>()
    private val countLiveData = MutableLiveData<Int>()
    private val devicesData = MutableLiveData<List<CombinedDevice>>()

    private fun getDisplayName(goDevice: CombinedDevice?) =
        goDevice?.getCombinationName(connecting, combinationItem)

    private fun getLatency(member: Member): Float = findCombinationSupport(member)?.latency ?: 0f

    private fun createLeftChannelList(): List<String> = mutableListOf(Channel.Left.channel)

    private fun elapsedSinceStartOf(now: Long = SystemClock.elapsedRealtime()) =
        if (startTime > 0) now - startTime else -1L

    /**
     * The receiver must be a wall-clock time in milliseconds, not elapsedRealtime.
     */
    private fun Long.elapsedSeconds() = (System.currentTimeMillis() - this) / 1000

    // Compares MACs without their first two characters; falls back to the group MAC
    // with its second character replaced.
    private fun findGroupP2pMac(device: CombinedDevice, infos: List<GetGroupInfoRsp?>): String? {
        val p2p = infos.find {
            it?.p2pMac?.substring(2) == Tools.macLowercase(device)?.substring(2)
        }?.p2pMac
        if (p2p != null) return p2p

        return Tools.groupMacNoColon(device)?.replaceSecondChar('a')
    }

    private fun onBravoNixGroupSuccess(union: DeviceNameRspUnion?) {
        // connecting is true only for a non-null, editable union; getDisplayName reads it.
        connecting = union != null && union.editable
        onGroupSuccess()
        DebugLog.debug(TAG, "bravoNixGroup() >>> success")
    }

    private fun onBravoNixGroupFailed(it: Throwable) {
        DebugLog.error(TAG, "bravoNixGroup() >>> failed", it)
        postGroupFail()
    }

    private fun hasValidChannel(): Boolean {
        val modelList = combinationItem.modelList
        // An empty model list means no valid channel; otherwise true only if some model lists a
        // soundbar pid.
        if (modelList != null && modelList.isEmpty()) {
            return false
        }

        return modelList.any { model ->
            val pidList = model.pid
            // Models with an empty pid list are skipped.
            if (pidList != null && pidList.isEmpty()) {
                return@any false
            }

            return@any pidList.any { single ->
                ProductConfigHelper.isSoundbar(single)
            }
        }
    }

    private suspend fun connectAndGetDeviceInfo(
        device: CombinedDevice,
        activity: FragmentActivity,
    ): DeviceInfo? = withContext(AppDispatchers.Default) {
        // Returns null without fetching device info when the connection fails.
        if (!device.syncConnect(activity)) {
            return@withContext null
        }
        device.syncGetDeviceInfo()
    }

    private fun assignChannels(members: List<Member>) {
        // Works on a copy, so removing matched models never changes combinationItem.modelList.
        val modelList: MutableList<ModelItem> = combinationItem.modelList.toMutableList()

        var anchorPointMember: Member? = null
        var leftChannelMember: Member? = null

        for (member in members) {
            val resultList = findAndRemoveChannelModels(member, modelList)
            DebugLog.debug(TAG, "member:$member result:$resultList")
            // A member with no matching model keeps its current channel.
            if (!resultList.isNullOrEmpty()) {
                member.channel = resultList
            }
            member.latency = getLatency(member)
            member.volume = getCombinationScore(member)

            // The anchor is the member whose id equals the group owner's MAC without colons.
            if (member.id.equals(findGroupOwner()?.let { Tools.groupMacNoColon(it) }, ignoreCase = true)) {
                anchorPointMember = member
            }
            // If several members hold only the left channel, the last one wins.
            if (containsSameChannels(member.channel, createLeftChannelList())) {
                leftChannelMember = member
            }
        }

        DebugLog.debug(TAG, "anchorPointMember:$anchorPointMember")
        DebugLog.debug(TAG, "leftChannelMember:$leftChannelMember")
        if (anchorPointMember != null && leftChannelMember != null) {
            // In a 2.0 combination the group owner must carry the left channel, so it swaps
            // channels with whichever member got left.
            if (!anchorPointMember.id.equals(leftChannelMember.id, ignoreCase = true) && combinationItem.isTwoPointZeroType) {
                // Copy before overwriting, since the owner's list is replaced on the next line.
                val tmp = ArrayList(anchorPointMember.channel)
                anchorPointMember.channel = createLeftChannelList()
                leftChannelMember.channel = tmp

                DebugLog.debug(TAG, "after switch anchorPointMember:$anchorPointMember")
                DebugLog.debug(TAG, "after switch leftChannelMember:$leftChannelMember")
            }
        }
    }

    // Advances the progress every TIMER_INTERVAL_MS until the group timeout has elapsed.
    private suspend fun startGroupTimer() {
        // With the 50 ms tick, a 30 s timeout gives 600 steps; with a maxProgress of 1000 each
        // step adds 1 (integer division, so the remainder is dropped).
        val total = getGroupInfoTimeout() * 1000 / TIMER_INTERVAL_MS
        val increment = maxProgress / total

        for (i in 0 until total) {
            // Once calibration has started, the bar jumps to full and the timer stops early.
            if (calibrating) {
                countLiveData.value = maxProgress

                return
            }
            val value = (countLiveData.value ?: 0) + increment
            // Clamp so the progress never exceeds maxProgress.
            val setValue = if (value > maxProgress) {
                maxProgress
            } else {
                value
            }
            countLiveData.value = setValue
            delay(TIMER_INTERVAL_MS.toLong())
        }
    }

    private fun collectModelDevices(): MutableList<CombinedDevice> {
        val result = mutableListOf<CombinedDevice>()
        val allDevices = getAllDevices()
        for (model in combinationItem?.modelList.orEmpty()) {
            // Takes at most one device per model, never the same device twice; models with no
            // match add nothing.
            val first = allDevices.firstOrNull {
                model.pid.contains(it.deviceId) && !result.contains(it)
            }
            if (first != null) {
                result.add(first)
            }
        }

        return result
    }

    private fun fetchGroupParameter() {
        viewModelScope.launch {
            DebugLog.debug(TAG, "fetchGroupParameter() >>> start sync get groupParam")
            val groupParameter = if (isGroupSupported()) {
                findGroupOwner()?.syncGetGroupParameter(TAG, 0, 15000L)
            } else {
                findGroupOwner()?.syncGetGroupParameterWithTimeout(TAG, 0, 15000L)
            }
            DebugLog.debug(TAG, "fetchGroupParameter() >>> finish sync get groupParam, result: $groupParameter")

            // Both caches are written even when the fetch returned null.
            CacheRepository.instance.saveGroupInfo(
                findGroupOwner()?.uuid,
                findGroupOwner()?.groupInfoResponse?.groupInfo,
            )
            CacheRepository.instance.saveGroupParameter(findGroupOwner()?.uuid, groupParameter)
        }

        viewModelScope.launch {
            // Runs on its own coroutine 12 s after launch, not after the parameter fetch, which
            // can take up to 15 s.
            delay(12_000)
            if (isGroupSupported()) {
                findGroupOwner()?.verifySpeakerPowerSupport()
            } else {
                findGroupOwner()?.hasPowerSupport()
            }
        }
    }

    private fun randomString(allCharacters: String, length: Int): String {
        val builder = StringBuffer()
        for (i in 0 until length) {
            val index = (Math.random() * allCharacters.length).toInt()
            // Math.random() is below 1, so the index is below the length; only an empty alphabet
            // misses, giving a string of "0"s.
            if (index in allCharacters.indices) {
                builder.append(allCharacters[index])
            } else {
                builder.append("0")
            }
        }

        return builder.toString()
    }

    companion object {
        private const val TAG = "MultichannelViewModel"
        private const val TIMER_INTERVAL_MS = 50

        private fun typeUIModelsCostMessage(start: Long, result: List<*>): String =
            "getMultichannelTypeUIModels() >>> cost[${SystemClock.elapsedRealtime() - start}ms] resultSize[${result.size}]"

        private fun calibrationDoneMessage(calibrationFeedback: EnumCalibrationFeedback): String =
            "updateUIByCalibrationState() >>> state is done, but feedback is ${calibrationFeedback.value}" +
                " CALI_GROUP_FEEDBACK_SETUP(value = 21) and CALI_GROUP_FEEDBACK_CALITING(value = 22)"
    }
}
