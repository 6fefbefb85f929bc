package com.quavorio.multichannel

import android.os.SystemClock
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.quavorio.connect.getGroupInfoWithTimeout
import com.quavorio.connect.supportMultichannel
import com.quavorio.connect.syncGetGroupCalibrationStateWithTimeout
import com.quavorio.command.one.bean.EnumCalibrationFeedback
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.getDeviceName
import com.quavorio.getDisplayName
import com.quavorio.getProjectName
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import app.config.CombinationItem
import app.config.PlacementCombinationItem
import device.control.renameDevice
import kotlinx.coroutines.delay

/**
 * View model of the multichannel group flow.
 */
class MultichannelViewModel : ViewModel() {
    private var connecting = false
    private var singleDeviceMode = false
    lateinit var entryPoint: CombinedDevice
    private lateinit var wifiOnlineDevices: List<CombinedDevice>
    lateinit var combinationItem: CombinationItem // 组合样式
    private lateinit var audioHandler: PlacementCombinationItem
    var startTime: Long = 0L
        private set
    private var channelPairs: List<Pair<String, String>>? = null
    private var groupName: String = ""
    private val selectedDevices = mutableListOf<CombinedDevice>()
    private var audioChannels: LiveData<AudioChannel>? = null
    private val status = MutableLiveData<EnumMultichannelStatus>()
    private val channelLabels = MutableLiveData<List<Pair<String, String>>>()
    private val anchorIndicate = MutableLiveData<Boolean>()
    private val anchorSuccess = MutableLiveData<Boolean>()

    companion object {
        private const val TAG = "MultichannelViewModel"
    }

    /**
     * 记录多声道要组的音箱
     */
    fun recordSelectedDevices() {
        val matchResults = MultichannelManager.getInstance().getListByCombinationItem(
            combinationItem,
            wifiOnlineDevices.filterSameNameDevices()
        )
        // This appends without clearing, so calling it twice duplicates devices. The entry point
        // is left out of the list.
        selectedDevices.addAll(
            matchResults.filter { it != entryPoint }
        )
    }

    /**
     * 	提取所有要组的设备名字和音箱的名字，并通知页面
     */
    fun refreshChannelPairs() {
        val deviceList = collectModelDevices()
        DebugLog.debug(TAG, "grouping deviceList = $deviceList ")
        val list = deviceList.map { Pair.create(it.getDisplayName(), it.getProjectName()) }
        channelPairs = list
        DebugLog.debug(TAG, " list3 = $list")
        channelLabels.p(channelPairs)
    }

    /**
     * 从已发现的设备中筛选可用于多声道的设备，并记录被过滤掉的设备及原因
     */
    fun refreshAvailableDevices() {
        val startElapsed = SystemClock.elapsedRealtime()
        val devices = DeviceStore.getCombinedDevices()
        DebugLog2.debug(TAG) { "refreshAvailableDevices start at $startElapsed, total = ${devices.size}" }
        val rejectedLogs = mutableListOf<String>()
        // This replaces the list read by recordSelectedDevices and isCombinationAvailable, so it
        // must run before either of them.
        wifiOnlineDevices = devices.filter { device ->
            val supportBravoNixStereo = BravoNixGroupHelper.supportBravoNixStereo(device)
            val supportMultichannel = device.supportMultichannel()
            val hmCastMajorVer = device.hmCastMajorVer
            val hasHmCastMajorVer = !hmCastMajorVer.isNullOrEmpty()
            // 不支持 BravoNix 立体声的设备还需要有 hmCastMajorVer
            val available = if (supportBravoNixStereo) {
                supportMultichannel
            } else {
                supportMultichannel && hasHmCastMajorVer
            }
            if (!available) {
                val reasons = mutableListOf<String>()
                if (!supportMultichannel) {
                    reasons.add(
                        "supportMultichannel=false(isWiFiOnline=${device.isWiFiOnline}, isSingle=${device.runtime?.groupInfo?.isSingle})"
                    )
                }
                if (!supportBravoNixStereo && !hasHmCastMajorVer) {
                    reasons.add("hmCastMajorVer empty when supportBravoNixStereo=false")
                }
                rejectedLogs.add(
                    "uuid=${device.uuid}, pid=${device.pid}, name=${device.getDeviceName()}, hmCastMajorVer=$hmCastMajorVer, reasons=${reasons.joinToString()}"
                )
            }
            available
        }
        if (rejectedLogs.isNotEmpty()) {
            DebugLog2.debug(TAG) { "refreshAvailableDevices filtered out:\n${rejectedLogs.joinToString("\n")}" }
        }
        DebugLog2.debug(TAG) {
            "refreshAvailableDevices done, online = ${wifiOnlineDevices.size}/${devices.size}, cost = ${SystemClock.elapsedRealtime() - startElapsed} ms"
        }
    }

    /**
     * Observers are told only when the value changes, not on repeated posts of the same value.
     */
    fun getGroupingEnabled(): LiveData<Boolean> = anchorSuccess.distinctUntilChanged()

    fun isCombinationAvailable(combinationItem: CombinationItem): Boolean {
        val combinationFeature = MultichannelManager.getInstance().matchesExactly(combinationItem, wifiOnlineDevices.filterSameNameDevices())
        return combinationFeature
    }

    /**
     * 轮询组的校准状态，直到校准完成或超时
     */
    suspend fun awaitCalibrationFeedback(): EnumCalibrationFeedback {
        // Integer division sets the number of rounds. A timeout below 5 gives zero rounds and
        // falls straight through to the success result. Each round can take up to 5 s of request
        // plus 5 s of delay.
        val repeatTimes = getCalibrationTimeout() / 5

        for (i in 0 until repeatTimes) {
            // The owner is looked up again each round. A null owner gives a null response and just
            // uses up one round.
            val anchorDevice = findGroupOwner()
            val groupCalibrationStateRsp = anchorDevice?.syncGetGroupCalibrationStateWithTimeout(
                "MultichannelViewModel", 0, 5000
            )
            val calibrationState = groupCalibrationStateRsp?.calibration?.state
            val feedback = groupCalibrationStateRsp?.calibration?.feedback

            // A "done" state with an empty feedback keeps polling. A null state or response also
            // counts as not done.
            if (calibrationState.equals("done", ignoreCase = true) && !feedback.isNullOrEmpty()) {
                return EnumCalibrationFeedback.fromValue(feedback)
            }
            delay(5000) // 延迟5s，再次检测
        }
        DebugLog.debug(TAG, "loopGetGroupCalibrationState timeout")
        // On timeout the flow goes on as if calibration succeeded instead of reporting a failure.
        return EnumCalibrationFeedback.CALI_GROUP_FEEDBACK_SUCCESS
    }

    suspend fun awaitGroupResult(): Boolean {
        val s = System.currentTimeMillis()
        // Each round can take up to 10 s of request plus 10 s of delay, so the real wait can reach
        // about twice the timeout.
        val repeatTimes = getGroupInfoTimeout() / 10

        for (i in 0 until repeatTimes) {
            val groupOwner = findGroupOwner()

            val groupInfoRsp =
                groupOwner?.getGroupInfoWithTimeout("MultichannelViewModel", 0, 10000)
            val groupMode = groupInfoRsp?.groupMode


            // GROUP ends in success and SINGLE ends in failure right away. Any other mode, or no
            // response, keeps polling.
            if (groupMode == GroupMode.GROUP.value) {
                DebugLog.debug(
                    TAG,
                    "loopGetGroupInfo() >>> group success repeatTimes =  $repeatTimes, currentTime = $i, cost time = ${s.costSeconds()} s"
                )
                return true
            }
            if (groupInfoRsp?.groupMode == GroupMode.SINGLE.value) {
                DebugLog.debug(
                    TAG,
                    "loopGetGroupInfo() >>> group fail by single repeatTimes =  $repeatTimes, currentTime = $i,  cost time = ${s.costSeconds()} s"
                )
                return false
            }
            delay(10000) // 延迟10s
        }
        DebugLog.debug(
            TAG,
            "loopGetGroupInfo() >>> group fail by timeout, repeatTimes =  $repeatTimes, cost time = ${s.costSeconds()} s"
        )
        return false
    }

    // 播放测试音
    fun playToneSingle3() {
        val anchorDevice = findGroupOwner()
        if (anchorDevice == null) {
            DebugLog.warn(TAG, "playToneSingle() >>> go is null")
            return
        }
        var calibrationDone = isCalibrationDone()
        // The tone is played only when the group calibration is done.
        if (calibrationDone == false) {
            DebugLog.warn(TAG, "playToneSingle() >>> supportBravoNixSoundTuning is false")
            return
        }
        BravoNixGroupHelper.playToneSingle2(anchorDevice)

    }

    /**
     * 获取分组超时时间，单位为秒
     */
    fun getGroupInfoTimeout(): Int {
        val devicesSize = getAllDevices().size
        // The timeout is in seconds: 60 for two devices plus 15 for each extra one. For example, 4
        // devices give 90 s, which /10 in awaitGroupResult is 9 rounds. With 1 device it gives 45
        // s.
        val i = 60 + (devicesSize - 2) * 15
        return i
    }


    fun getGroupName2(): String {
        return groupName
    }


    fun isSingleDeviceMode(): Boolean {
        return singleDeviceMode
    }

    /**
     * 合并两个集合，只追加当前集合中没有的元素
     */
    fun <V3BaseDevice> Collection<V3BaseDevice>?.mergeDistinct(
        devices: Iterable<V3BaseDevice>
    ): List<V3BaseDevice> {
        // A null receiver returns a copy of devices. Order is kept, and duplicates inside devices
        // itself are not removed.
        return when {
            this == null -> devices.toList()
            else -> {
                val distinctItems = devices.filter { newItem ->
                    !this.contains(newItem)
                }
                when {
                    distinctItems.isEmpty() -> this.toList()
                    else -> {
                        val mergedList = ArrayList<V3BaseDevice>(this.size + distinctItems.size)
                        mergedList.addAll(this)
                        mergedList.addAll(distinctItems)
                        mergedList
                    }
                }
            }
        }
    }

    fun isEntryPointUnavailable(): Boolean {
        val groupOwner = findGroupOwner()
        return groupOwner == null || BravoNixGroupHelper.isEntryPointUnavailable(groupOwner)
    }

    fun setStatus(state: EnumMultichannelStatus) {
        // Only the first call publishes a status. Later calls are ignored because nothing shown
        // here resets connecting.
        if (!connecting) {
            this.status.m(state)
            connecting = true
        }
    }

    fun renameGroup(newName: String) {
        DebugLog.debug(TAG, "renameGroup viewmodel newName = $newName")
        // A group capable of it is renamed through the BravoNix helper. Otherwise only the owner
        // device is renamed, and nothing happens when no owner is found.
        if (isGroupSupported()) {
            BravoNixGroupHelper.renameBravoNixGroup2(
                viewModelScope, findGroupOwner(), newName,
                { DebugLog.debug(TAG, "renameBravoNixGroup success") },
                { DebugLog.debug(TAG, "renameBravoNixGroup fail") }
            )
            return
        }
        findGroupOwner()?.renameDevice(newName)
    }

    fun resolveCombinationName(combinationItem: CombinationItem): String {
        // Two-point-zero combinations are named by the group key, and all others by the first
        // model label.
        if (combinationItem.isTwoPointZeroType()) {
            return buildGroupKey()
        } else {
            return combinationItem.firstModelLabel
        }
    }

    /**
     * 将字符串的第二个字符替换为指定字符
     */
    fun String.replaceSecondChar(newChar: Char): String {
        // For example, "abc" with 'X' gives "aXc". Strings shorter than two characters come back
        // unchanged.
        return when {
            // 处理空字符串或长度为0的字符串
            this.isEmpty() -> this
            // 保留原始字符串，避免不必要的变化
            this.length < 2 -> this
            else -> this.replaceRange(1, 2, newChar.toString())
        }
    }

    fun addDevice(oneDevice: CombinedDevice) {
        selectedDevices.add(oneDevice)
    }
}
