/*
 * Groups a chosen set of speakers into one multichannel system and drives it through grouping and
 * calibration, publishing progress and status through LiveData for the screens. Candidate
 * combinations come from devices found by discovery and from the offline cache, and each is marked
 * available, needing WiFi, or needing a software update. The entry device (currentDevice) plus
 * selectedDevices make up the system, and getAllDevices is the shared source for owner lookup,
 * timeouts and durations. Grouping builds one JSON command for every device, then polls the group
 * owner until it reports a group, a single device or a timeout. On success, calibration is
 * started, or skipped, and its feedback is turned into a status. currentDevice and combinationItem
 * must be set, and refreshAvailableDevices called, before most other calls, because these read
 * lateinit fields that throw when unset.
 */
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
import com.quavorio.connect.syncGetBravoNixGroupParameterWithTimeout
import com.quavorio.connect.syncGetGroupParameterWithTimeout
import com.quavorio.connect.syncGetDeviceInfoWithTimeout
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.oobe.UnpairBtDialog
import kotlinx.coroutines.coroutineScope
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.getCombinationName
import com.quavorio.log.DebugLog
import com.quavorio.multichannel.repository.CacheRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.quavorio.discover.DeviceStore
import com.quavorio.getProjectName
import com.quavorio.log.LazyDebugLog
import com.quavorio.oobe.wifi.LocalCacheAdapter
import app.config.SupportItem
import kotlinx.coroutines.Dispatchers
import com.quavorio.command.one.bean.Group
import com.quavorio.command.one.bean.GroupInfo
import com.quavorio.command.one.bean.SetCastGroup
import com.quavorio.getDisplayName
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.EnumCombinationStatus
import com.galsaza.utils.GsonUtils
import android.content.Context
import androidx.lifecycle.distinctUntilChanged
import app.device.listener.SessionListener
import app.ids.ResourceIds
import app.util.DrawableTextUtils
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.supportsAmazonAlexaVa
import com.quavorio.discover.bean.supportsGoogleVa
import com.quavorio.discover.bean.supportsAlexaPlus
import app.device.listener.DeviceListener
import com.quavorio.discover.info.OneRole
import com.quavorio.getDeviceIdText
import com.quavorio.hasMicrophone
import com.quavorio.isBluetoothFeatureEnabled
import com.ralteto.one.configuration.model.PlacementItem
import app.R
import com.quavorio.getDeviceKey
import com.quavorio.connect.syncGetDeviceNameWithTimeout
import com.quavorio.connect.syncGetGroupInfoWithTimeout
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import com.quavorio.connect.isSingleGroup
import com.quavorio.connect.syncGetGroupCalibrationStateWithTimeout
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.getDeviceName

class MultichannelViewModel : ViewModel() {
    companion object {
        private const val TAG = "MultichannelViewModel"
        /**
         * Tick length of startGroupTimer in milliseconds; a 60 s group timeout gives 60 * 1000 /
         * 50 = 1200 ticks.
         */
        private const val TIMER_INTERVAL_MS = 50

        private fun typeUIModelsCostMessage(start: Long, result: List<*>): String =
            "getMultichannelTypeUIModels() >>> cost[${SystemClock.elapsedRealtime() - start}ms] resultSize[${result.size}]"

        private fun calibrationDoneMessage(calibrationFeedback: EnumCalibrationFeedback): String =
            "updateUIByCalibrationState() >>> state is done, but feedback is ${calibrationFeedback.value}" +
                " CALI_GROUP_FEEDBACK_SETUP(value = 21) and CALI_GROUP_FEEDBACK_CALITING(value = 22)"
    

        /**
         * Per-device detail lines in getAllCombinationList are written only when the merged list
         * has at most this many devices.
         */
        private const val MAX_PAIRWISE_COMBINATION_DEBUG_LOG_COUNT = 8
        /**
         * A cache lookup at or above this many milliseconds also enables the per-device detail
         * lines, whatever the list size.
         */
        private const val OFFLINE_DISCOVERY_DEBUG_LOG_SLOW_DEVICE_CACHE_THRESHOLD_MS = 1000L

        /**
         * Log text builders below are passed to the logger as lambdas; sinceStart comes from
         * elapsedSinceStartOf and is -1 while startTime is still 0.
         */
        private fun startLogMessage(viewModel: MultichannelViewModel, startTimeMs: Long): String {
            return "getAllCombinationList() >>> start traceId[${viewModel.groupName}] sinceStart[${viewModel.elapsedSinceStartOf(startTimeMs)}ms] wifiOnlineSize[${viewModel.wifiOnlineDevices.size}] thread[${Thread.currentThread().name}]"
        }

        private fun finishLogMessage(
            viewModel: MultichannelViewModel,
            startTimeMs: Long,
            resultList: List<CombinationItem>?
        ): String {
            return "getAllCombinationList() >>> finish traceId[${viewModel.groupName}] sinceStart[${viewModel.elapsedSinceStartOf()}ms] cost[${SystemClock.elapsedRealtime() - startTimeMs}ms] resultSize[${resultList?.size}]"
        }

        private fun availableStartLogMessage(viewModel: MultichannelViewModel, startTimeMs: Long): String {
            return "getAvailableCombinationList() >>> start traceId[${viewModel.groupName}] sinceStart[${viewModel.elapsedSinceStartOf(startTimeMs)}ms] wifiOnlineSize[${viewModel.wifiOnlineDevices.size}] entryHmCastMajorVer[${viewModel.currentDevice.getHmCastShortVersion()}]"
        }

        private fun noSameVersionLogMessage(viewModel: MultichannelViewModel): String {
            return "getAvailableCombinationList() >>> no same hmCast major version traceId[${viewModel.groupName}] sinceStart[${viewModel.elapsedSinceStartOf()}ms]"
        }

        private fun availableFinishLogMessage(
            viewModel: MultichannelViewModel,
            startTimeMs: Long,
            sameVersionDevices: List<CombinedDevice>,
            resultList: List<CombinationItem>?
        ): String {
            return "getAvailableCombinationList() >>> finish traceId[${viewModel.groupName}] sinceStart[${viewModel.elapsedSinceStartOf()}ms] cost[${SystemClock.elapsedRealtime() - startTimeMs}ms] candidateSize[${sameVersionDevices.size}] resultSize[${resultList?.size}]"
        }
    

        private fun buildChannelListLogMessage(member: Member, modelList: List<ModelItem>): String = "getChannelListByConfig() >>> member = $member modelList = $modelList"

        private fun filteredOutLogMessage(model: MultichannelViewModel, list: List<CombinedDevice>): String = "initMultichannelDeviceList() >>> filtered out traceId[${model.groupName}] count[${list.size}] details[${list.joinToString(" | ")}]"

        private fun channelModelLogMessage(index: Int, modelItem: ModelItem): String = "getChannelListByConfig() >>> i = $index chModel = $modelItem"

        private fun initFinishLogMessage(model: MultichannelViewModel, list: List<CombinedDevice>, startTime: Long): String = "initMultichannelDeviceList() >>> finish traceId[${model.groupName}] sinceStart[${model.elapsedSinceStartOf()}ms] sourceSize[${list.size}] filteredSize[${model.wifiOnlineDevices.size}] cost[${SystemClock.elapsedRealtime() - startTime}ms] sample[${model.wifiOnlineDevices.take(5).joinToString { "${it.deviceId}/${it.getHmCastShortVersion()}" }}]"

        private fun findIndexLogMessage(findIndex: Int, channelOutputs: List<String>?): String = "getChannelListByConfig() >>> findIndex = $findIndex result = $channelOutputs"

        private fun initStartLogMessage(model: MultichannelViewModel, startTime: Long, list: List<CombinedDevice>): String = "initMultichannelDeviceList() >>> start traceId[${model.groupName}] sinceStart[${model.elapsedSinceStartOf(startTime)}ms] sourceSize[${list.size}] entry[uuid=${model.currentDevice.uuid}, pid=${model.currentDevice.deviceId}] thread[${Thread.currentThread().name}]"

        private fun combinationStartLogMessage(model: MultichannelViewModel, startTime: Long): String = "getCombinationList() >>> start traceId[${model.groupName}] sinceStart[${model.elapsedSinceStartOf(startTime)}ms] thread[${Thread.currentThread().name}]"

        @JvmStatic fun combinationFinishMessage(model: MultichannelViewModel, startTime: Long, allCombinationList: List<CombinationItem>, getAllCombinationListCost: Long, availableMap: Map<String, CombinationItem>, otherHmCastVersionMap: Map<String, CombinationItem>, getAvailableCombinationListCost: Long, getDiffHmCastVersionCombinationCost: Long, resultList: List<CombinationItem>): String = "getCombinationList() >>> finish traceId[${model.groupName}] sinceStart[${model.elapsedSinceStartOf()}ms] totalCost[${SystemClock.elapsedRealtime() - startTime}ms] allSize[${allCombinationList.size}] allCost[${getAllCombinationListCost}ms] availableSize[${availableMap.size}] diffSize[${otherHmCastVersionMap.size}] availableCost[${getAvailableCombinationListCost}ms] diffCost[${getDiffHmCastVersionCombinationCost}ms] resultSize[${resultList.size}]"

        private fun diffStartLogMessage(model: MultichannelViewModel, startTime: Long): String = "getDiffHmCastVersionCombination() >>> start traceId[${model.groupName}] sinceStart[${model.elapsedSinceStartOf(startTime)}ms] wifiOnlineSize[${model.wifiOnlineDevices.size}]"

        private fun diffFinishMessage(model: MultichannelViewModel, startTime: Long, combinationList: List<CombinationItem>?): String = "getDiffHmCastVersionCombination() >>> finish traceId[${model.groupName}] sinceStart[${model.elapsedSinceStartOf()}ms] cost[${SystemClock.elapsedRealtime() - startTime}ms] resultSize[${combinationList?.size}]"
    

  

    

    }

    /**
     * Set to true by groupSuccess; once true, later groupSuccess calls return at once and
     * startGroupTimer jumps to maxProgress at its next tick and stops.
     */
    private var calibrating = false

    /**
     * Taken from the owner's device-name response (editable flag) and handed to getCombinationName
     * when display names are built.
     */
    private var connecting = false

    // Set once setStatus has published a status; apart from connecting, which tells whether the
    // group's name is editable.
    private var statusPosted = false

    /**
     * Entry device; always first in getAllDevices and the reference for pid, project name and
     * hmCast major version filters. Reading it before assignment throws.
     */
    lateinit var currentDevice: CombinedDevice

    /**
     * Assigned only by refreshAvailableDevices; every list builder that reads it throws until that
     * method has run once.
     */
    private lateinit var wifiOnlineDevices: List<CombinedDevice>

    /**
     * Combination being set up; its model list drives channel assignment, the owner rule in
     * findGroupOwner and the pid filter in getDevicesFiltered.
     */
    lateinit var combinationItem: CombinationItem

    private var placementCombinationItem: PlacementCombinationItem? = null

    /**
     * 0 means not set; elapsedSinceStartOf then reports -1 instead of a duration.
     */
    internal var startTime = 0L

    private var groupStarted = false

    /**
     * Used as the traceId in the timing logs and returned as is by getGroupName2.
     */
    internal var groupName = ""
    /**
     * Devices grouped besides currentDevice, in the order added; addDevice, removeExtraDevice,
     * clearExtraDevices and recordSelectedDevices change it.
     */
    private var selectedDevices: MutableList<CombinedDevice> = mutableListOf()

    /**
     * Value the progress reaches when grouping is done; startGroupTimer never sets more than this.
     */
    val maxProgress: Int = 1000

    private lateinit var audioChannelLiveData: LiveData<AudioChannel>

    private val mutableIcon = MutableLiveData<Drawable>()

  /**
   * Exposed as leftBackground; updateChannel sets it to a filled circle or a ring.
   */
  private val iconLiveData = MutableLiveData<Drawable>()

    /**
     * Multichannel status posted by setStatus, groupSuccess and groupFail; read through status.
     */
    private val statusLiveData = MutableLiveData<EnumMultichannelStatus>()

    private val channelPairsLiveData = MutableLiveData<List<Pair<String, String>>>()

    /**
     * Grouping progress from 0 to maxProgress, exposed as deviceCount.
     */
    private val countLiveData = MutableLiveData<Int>()

    /**
     * Devices offered for selection; filled by startScan and by each discovery callback.
     */
    private val devicesData = MutableLiveData<List<CombinedDevice>>()

    /**
     * Display name and project name pairs, one per matched model, set by refreshChannelPairs and
     * exposed as labels.
     */
    private val channelLabels = MutableLiveData<List<Pair<String?, String?>>>()

    /**
     * Gets false from setAnchorIndicate when no indication was noted within the wait; read via
     * getAnchorIndicate.
     */
    private val anchorIndicateLiveData = MutableLiveData<Boolean>()

  /**
   * Placement configuration returned by getSpeakerConfigAudio; hasGroupInfo and
   * getSpeakerConfigItems read its placementList.
   */
  private var audioHandler: PlacementCombinationItem? = null

    private var audioChannels: LiveData<AudioChannel>? = null

    private lateinit var icon: LiveData<Drawable>

    /**
     * Reset to false at the start of setAnchorIndicate and checked after its wait.
     */
    private var anchorIndicating = false

    // DeviceListener names no anchor-indicate or channel event, so nothing here sets anchorIndicating.
    private val deviceListener = object : DeviceListener {}

    /**
     * Never reassigned in this class, so setAnchorIndicate passes 0 to each device and its wait
     * lasts 0 ms.
     */
    private var anchorDelaySeconds: Int = 0


  /**
   * Stored and returned through startTimeValue; nothing else in the class reads it.
   */
  private var connectCommandFlowStartTimeMillis: Long = 0

  var name = ""

  /**
   * Constant 0, which maxDeviceCount returns.
   */
  private val maxDevices: Int = 0

  /**
   * Channel last chosen through updateChannel; bravoNixGroup refuses to start while it is null.
   */
  private val audioChannelSource = MutableLiveData<AudioChannel>()

  private val rightBackgroundData = MutableLiveData<Drawable>()

    private var iconLiveData2: LiveData<Drawable>? = null

  /**
   * True when any device of the system has a microphone, as set by updateMicrophoneStatus.
   */
  private val anchorSetSource = MutableLiveData<Boolean>()

  /**
   * Each read wraps countLiveData in a new distinct-until-changed LiveData, so an observer is told
   * only of values that differ from the last one it saw.
   */
  val deviceCount: LiveData<Int>
    get() = countLiveData.distinctUntilChanged()

  /**
   * Each read returns a new distinct-until-changed wrapper over devicesData.
   */
  val devices: LiveData<List<CombinedDevice>>
    get() = devicesData.distinctUntilChanged()

  val leftBackground: LiveData<Drawable>
    get() = iconLiveData

  val rightBackground: LiveData<Drawable>
    get() = rightBackgroundData

  val labels: LiveData<List<Pair<String?, String?>>>
    get() = channelLabels

  /**
   * Each read returns a new distinct-until-changed wrapper, so the same status posted twice in a
   * row reaches an observer once.
   */
  val status: LiveData<EnumMultichannelStatus>
    get() = statusLiveData.distinctUntilChanged()

  private val discoverListener = object :
    DiscoverListener {
    // Only discovery results refresh the list.
    override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
      // Applies the same combination, role and reachability filter as startScan, so a discovery
      // round replaces the whole offered list.
      val currentDevicesFiltered = devices.getDevicesFiltered()

      // Replaces the list with setValue, so only the latest discovery round is shown.
      devicesData.value = currentDevicesFiltered
    }
  }

  var startTimeValue: Long
    get() = this.connectCommandFlowStartTimeMillis
    set(value) {
      connectCommandFlowStartTimeMillis = value
    }

  val maxDeviceCount: Int
    get() = this.maxDevices

  /******Get Group Leader Start********/

  val groupLeaderLiveData: LiveData<CombinedDevice?> get() = BravoNixGroupHelper.getGroupLiveData()

    /**
     * Counts negative calibration feedback; reset to 0 only when it reaches 2 and a failure is
     * posted.
     */
    private var negativeCount: Int = 0

    /**
     * Never set to true in this class, so isSingleDeviceMode returns false.
     */
    private var singleDeviceMode = false

    /**
     * Device left out of the list that recordSelectedDevices appends; must be assigned before that
     * call.
     */
    lateinit var entryPoint: CombinedDevice

    /**
     * Last list built by refreshChannelPairs; the same list is pushed to channelLabels.
     */
    private var channelPairs: List<Pair<String?, String?>>? = null

    private val anchorIndicate = MutableLiveData<Boolean>()

    /**
     * Result of checkBLEStereo: false when a device gives no info, else whether all major versions
     * match; exposed through getGroupingEnabled.
     */
    private val anchorSuccess = MutableLiveData<Boolean>()

    /**
     * Null when no device is given; otherwise the combination name, which depends on the
     * connecting flag and combinationItem.
     */
    private fun getDisplayName(goDevice: CombinedDevice?) =
        goDevice?.getCombinationName(connecting, combinationItem)

    /**
     * Latency of the first product whose modelName equals the member's deviceName; 0 when no
     * product matches.
     */
    private fun getLatency(member: Member): Float = findCombinationSupport(member)?.latency ?: 0f

    /**
     * Returns a new one-element list on each call, so it can be assigned to a member without
     * sharing one list between members.
     */
    private fun createLeftChannelList(): List<String> = mutableListOf(Channel.Left.channel)

    /**
     * Example: startTime 1000 and now 1500 give 500; with startTime still 0 the result is -1.
     */
    private fun elapsedSinceStartOf(now: Long = SystemClock.elapsedRealtime()) =
        if (startTime > 0) now - startTime else -1L

    /**
     * Wall-clock milliseconds since the receiver, cut to whole seconds; 2500 ms gives 2.
     */
    private fun Long.elapsedSeconds() = (System.currentTimeMillis() - this) / 1000

    // Compares MACs without their first two characters; falls back to the group MAC
    // with its second character replaced.
    private fun findGroupP2pMac(device: CombinedDevice, infos: List<GetGroupInfoRsp?>): String? {
        // An entry whose p2pMac is null also matches when the device MAC is null, but its p2pMac
        // is null too, so the fallback below still runs.
        val p2p = infos.find {
            it?.p2pMac?.substring(2) == Tools.macLowercase(device)?.substring(2)
        }?.p2pMac
        if (p2p != null) return p2p

        // Example fallback: a group MAC of "12ab34" becomes "1aab34"; null when the device has no
        // group MAC.
        return Tools.groupMacNoColon(device)?.replaceSecondChar('a')
    }

    private fun onBravoNixGroupSuccess(union: DeviceNameRspUnion?) {
        // connecting is true only when a response arrived and it says the name is editable; a null
        // response gives false.
        connecting = union != null && union.editable
        groupSuccess()
        DebugLog.debug(TAG, "bravoNixGroup() >>> success")
    }

    private fun onBravoNixGroupFailed(it: Throwable) {
        DebugLog.errorWithThrowable(TAG, "bravoNixGroup() >>> failed", it)
        groupFail()
    }

    /**
     * False for an empty model list; otherwise true when any model lists a pid that
     * ProductConfigHelper reports as a soundbar. Models with empty pid lists never count.
     */
    private fun hasValidChannel(): Boolean {
        val modelList = combinationItem.modelList
        if (modelList != null && modelList.isEmpty()) {
            return false
        }

        return modelList.any { model ->
            val pidList = model.pid
            if (pidList != null && pidList.isEmpty()) {
                return@any false
            }

            return@any pidList.any { single ->
                ProductConfigHelper.isSoundbar(single)
            }
        }
    }

    /**
     * Returns the device info or null, choosing how to reach the device first: the owner that is
     * already bonded over Bluetooth is queried directly, any other device first needs an insecure
     * GATT connection. After a failed connection the info is still requested, and a dialog
     * offering to unpair is shown on the main dispatcher. coroutineScope does not return until
     * that dialog coroutine has finished.
     */
    internal suspend fun connectAndGetDeviceInfo(
        device: CombinedDevice,
        activity: FragmentActivity
    ): DeviceInfo? = coroutineScope {
        var deviceInfo: DeviceInfo?
        if (device == findGroupOwner() && device.isBtBonded()) {
            deviceInfo = device.syncGetDeviceInfoWithTimeout("MultichannelViewModel")
        } else if (device.syncInsecureGattConnectWithTimeout(activity.applicationContext)) {
            deviceInfo = device.syncGetDeviceInfoWithTimeout("MultichannelViewModel")
        } else {
            DebugLog.warn("MultichannelViewModel", "connectAndGetDeviceInfo>>> fail to connect Gatt")
            // Only disconnect reason 5 leads to the unpair dialog; other failures go straight on
            // to the info request.
            if (device.getBtDevice()?.getDisconnectReason() == 5) {
                launch(AppDispatchers.mainDispatcher) {
                    showUnpairDialog(activity, device)
                }
            }
            // A null result here makes checkBLEStereo stop and post false.
            deviceInfo = device.syncGetDeviceInfoWithTimeout("MultichannelViewModel")
        }
        deviceInfo
    }

    internal fun showUnpairDialog(activity: FragmentActivity, device: CombinedDevice) {
        UnpairBtDialog(activity, device).show()
    }

    /**
     * Each query waits up to 15 s; grouping runs one for every device at the same time.
     */
    private suspend fun requestGroupInfo(device: CombinedDevice): GetGroupInfoRsp? {
        return device.syncGetGroupInfoWithTimeout("MultichannelViewModel", 0, 15000L)
    }

    /**
     * Gives each member the channel outputs of the first model still unclaimed that matches its
     * pid or name, plus latency and volume from the product list. For a 2.0 combination, if the
     * owner did not get the Left channel, it swaps channels with the member that did, so the owner
     * always ends on Left. Example: owner gets [Right] and the other speaker [Left]; after the
     * swap the owner has [Left] and the other [Right].
     */
    private fun assignChannels(members: List<Member>) {
        // A new list is made so models can be removed as members claim them without touching
        // combinationItem.
        val modelList: MutableList<ModelItem> = combinationItem.modelList.toMutableList()

        var anchorPointMember: Member? = null
        var leftChannelMember: Member? = null

        for (member in members) {
            val resultList = findAndRemoveChannelModels(member, modelList)
            DebugLog.debug(TAG, "member:$member result:$resultList")
            // A member with no matching model, or a model with empty output, keeps whatever
            // channel it already had.
            if (!resultList.isNullOrEmpty()) {
                member.channel = resultList
            }
            member.latency = getLatency(member)
            member.volume = getCombinationScore(member)

            // The owner is recomputed for every member; ids are compared with the group MAC,
            // ignoring case.
            if (member.id.equals(findGroupOwner()?.let { Tools.groupMacNoColon(it) }, ignoreCase = true)) {
                anchorPointMember = member
            }
            // When more than one member ends up on Left alone, the last one found is the one
            // swapped.
            if (isSameChannelList(member.channel, createLeftChannelList())) {
                leftChannelMember = member
            }
        }

        DebugLog.debug(TAG, "anchorPointMember:$anchorPointMember")
        DebugLog.debug(TAG, "leftChannelMember:$leftChannelMember")
        if (anchorPointMember != null && leftChannelMember != null) {
            if (!anchorPointMember.id.equals(leftChannelMember.id, ignoreCase = true) && combinationItem.isTwoPointZeroType()) {
                // The owner's old channel is copied before it is overwritten, so the other member
                // receives it intact.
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
        // total is the number of 50 ms ticks in the group timeout, and increment spreads
        // maxProgress over them using integer division.
        val total = getGroupInfoTimeout() * 1000 / TIMER_INTERVAL_MS
        val increment = maxProgress / total

        for (i in 0 until total) {
            // groupSuccess sets calibrating, which fills the bar at once and ends the timer before
            // the timeout.
            if (calibrating) {
                countLiveData.value = maxProgress

                return
            }
            // Builds on the current value, null counting as 0, and caps at maxProgress, so a value
            // set elsewhere is never pushed past full.
            val value = (countLiveData.value ?: 0) + increment
            val setValue = if (value > maxProgress) {
                maxProgress
            } else {
                value
            }
            countLiveData.value = setValue
            // viewModelScope runs on the main dispatcher, which the setValue calls above need, and
            // the loop ends when the view model is cleared.
            delay(TIMER_INTERVAL_MS.toLong())
        }
    }

    /**
     * For each model in order, picks the first device of the system whose deviceId is in that
     * model's pid list and which is not already taken. Two models with the same pid therefore get
     * two different devices. Example: models [A, A] and devices d1 and d2, both A, give [d1, d2].
     * A model with no free match is skipped, so the result can be shorter than the model list.
     */
    private fun collectModelDevices(): MutableList<CombinedDevice> {
        val result = mutableListOf<CombinedDevice>()
        val allDevices = getAllDevices()
        for (model in combinationItem?.modelList.orEmpty()) {
            val first = allDevices.firstOrNull {
                model.pid.contains(it.deviceId) && !result.contains(it)
            }
            if (first != null) {
                result.add(first)
            }
        }

        return result
    }

    /**
     * Starts two coroutines that run independently. The first fetches the group parameter, using
     * the BravoNix request when the owner supports it, with a 15 s timeout, then stores the
     * owner's cached group info and the parameter under its uuid. The second waits 12 s and then
     * triggers the matching power-support check, whether or not the first has finished.
     */
    private fun fetchGroupParameter() {
        viewModelScope.launch {
            DebugLog.debug(TAG, "fetchGroupParameter() >>> start sync get groupParam")
            val groupParameter = if (isGroupSupported()) {
                findGroupOwner()?.syncGetBravoNixGroupParameterWithTimeout(TAG, 0, 15000L)
            } else {
                findGroupOwner()?.syncGetGroupParameterWithTimeout(TAG, 0, 15000L)
            }
            DebugLog.debug(TAG, "fetchGroupParameter() >>> finish sync get groupParam, result: $groupParameter")

            // A null parameter from a timed-out request is still passed on to the cache.
            CacheRepository.getInstance().saveGroupInfo(
                findGroupOwner()?.uuid,
                findGroupOwner()?.getGroupInfoResponse()?.groupInfo,
            )
            CacheRepository.getInstance().saveGroupParameter(findGroupOwner()?.uuid, groupParameter)
        }

        viewModelScope.launch {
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
            // Math.random() is below 1, so the index stays below the alphabet length; only an
            // empty alphabet reaches the "0" branch, giving a string of zeros.
            val index = (Math.random() * allCharacters.length).toInt()
            if (index in allCharacters.indices) {
                builder.append(allCharacters[index])
            } else {
                builder.append("0")
            }
        }

        return builder.toString()
    }

    /**
     * First product whose modelName equals the member's deviceName, or null when none does.
     */
    private fun findCombinationSupport(member: Member): SupportItem? {
        return MultichannelManager.getInstance().getProducts().filter {
            it.modelName == member.deviceName
        }.getOrNull(0)
    }

    private fun getCombinationScore(member: Member): Float {
        return findCombinationSupport(member = member)?.volume ?: 0F
    }

    /**
     * Returns combinations that the manager finds among online devices sharing currentDevice's
     * hmCast major version and that include currentDevice's pid. An empty candidate list is still
     * passed to the manager; a null from the manager is returned as null.
     */
    private fun getAvailableCombinationList(): List<CombinationItem>? {
        val startTimeMs = SystemClock.elapsedRealtime()
        LazyDebugLog.debug(TAG) { availableStartLogMessage(this, startTimeMs) }
        val sameVersionDevices = wifiOnlineDevices.filter {
            it.getHmCastShortVersion() == currentDevice.getHmCastShortVersion()
        }
        if (sameVersionDevices.isEmpty()) {
            LazyDebugLog.debug(TAG) { noSameVersionLogMessage(this) }
        }
        val resultList = MultichannelManager.getInstance()
            .getCombinationsFor(sameVersionDevices)
            ?.filter { it.hasPid(currentDevice.getDeviceId()) }
        DebugLog.debug(TAG, "combinationList getAvailableCombinationList  size = ${resultList?.size} list = ${resultList?.map { it?.modelList?.joinToString("_", "{", "}") { item -> item.modelName.toString() } }}")
        LazyDebugLog.debug(TAG) { availableFinishLogMessage(this, startTimeMs, sameVersionDevices, resultList) }
        return resultList
    }

    /**
     * Runs on the IO dispatcher and returns every combination that includes currentDevice's pid,
     * counting both online devices and devices known only from the offline cache. A null from the
     * manager is returned as null.
     */
    private suspend fun getAllCombinationList(): List<CombinationItem>? {
        val startTimeMs = SystemClock.elapsedRealtime()
        LazyDebugLog.debug(TAG) { startLogMessage(this, startTimeMs) }
        val resultList = withContext(Dispatchers.IO) {
            val ioStartTimeMs = SystemClock.elapsedRealtime()
            LazyDebugLog.debug(TAG) {
                "getAllCombinationList() >>> io start traceId[$groupName] sinceStart[${elapsedSinceStartOf(ioStartTimeMs)}ms] thread[${Thread.currentThread().name}]"
            }
            val queryStartTimeMs = SystemClock.elapsedRealtime()
            // Uuids of devices the store currently sees on WiFi, used to drop stale cached copies
            // of the same devices.
            val activeDiscoverUuids =
                DeviceStore.getAllDevices()
                    .filter { device -> device.isWiFiOnline() }
                    .mapNotNull { device -> device.getUuid() }
                    .toSet()
            val filteredDuplicateUuids = mutableListOf<String>()
            // Example: the store sees U1 online and the cache holds U1 and U2; only U2 is kept and
            // U1 is logged as a duplicate. Cached devices with no uuid are always kept.
            val offlineDevices = LocalCacheAdapter.getAllDiscoveredDevices()
                .filterIsInstance<CombinedDevice>()
                .filter {
                    val uuid = it.getUuid()
                    if (uuid != null && activeDiscoverUuids.contains(uuid)) {
                        filteredDuplicateUuids.add(uuid)
                        false
                    } else {
                        true
                    }
                }
            val deviceCacheCostMs = SystemClock.elapsedRealtime() - queryStartTimeMs
            LazyDebugLog.debug(TAG) {
                "getAllCombinationList() >>> offline devices fetched traceId[$groupName] sinceStart[${elapsedSinceStartOf()}ms] activeWiFiOnlineSize[${activeDiscoverUuids.size}] filteredDuplicateSize[${filteredDuplicateUuids.size}] size[${offlineDevices.size}] cost[${deviceCacheCostMs}ms] filteredDuplicateUuids[${filteredDuplicateUuids.joinToString()}]"
            }
            // Online devices come first; cached devices already equal to one of them are left out
            // by mergeDistinct.
            val allDevices = wifiOnlineDevices.mergeDistinct(offlineDevices)
            LazyDebugLog.debug(TAG) {
                "getAllCombinationList() >>> merged traceId[$groupName] sinceStart[${elapsedSinceStartOf()}ms] wifiOnlineSize[${wifiOnlineDevices.size}] offlineSize[${offlineDevices.size}] mergedSize[${allDevices.size}]"
            }
            // Per-device details only for small lists or when the cache lookup was slow
            if (allDevices.size <= MAX_PAIRWISE_COMBINATION_DEBUG_LOG_COUNT ||
                deviceCacheCostMs >= OFFLINE_DISCOVERY_DEBUG_LOG_SLOW_DEVICE_CACHE_THRESHOLD_MS
            ) {
                allDevices.forEachIndexed { index, device ->
                    DebugLog.debug(
                        TAG,
                        "combinationList detail traceId=$groupName index=$index uuid=${device.getUuid()} hmCastVer=${device.getHmCastVersion()} hmCastMajorVer=${device.getHmCastShortVersion()} isWiFiOnline=${device.isWiFiOnline()} modelName=${device.getProjectName()} shortName=${device.getDisplayName()}"
                    )
                }
            }
            val getCombinationsStartTimeMs = SystemClock.elapsedRealtime()
            // The same pid filter as getAvailableCombinationList, so every result still involves
            // the entry device.
            val combinationResult = MultichannelManager.getInstance()
                .getCombinationsFor(allDevices)
                ?.filter { it.hasPid(currentDevice.getDeviceId()) }
            LazyDebugLog.debug(TAG) {
                "getAllCombinationList() >>> HarmancastManager finished traceId[$groupName] sinceStart[${elapsedSinceStartOf()}ms] cost[${SystemClock.elapsedRealtime() - getCombinationsStartTimeMs}ms] resultSize[${combinationResult?.size}] ioElapsed[${SystemClock.elapsedRealtime() - ioStartTimeMs}ms]"
            }
            combinationResult
        }
        DebugLog.debug(TAG, "combinationList getAllCombinationList  size = ${resultList?.size} list = ${resultList?.map { it?.modelList?.joinToString("_") { item -> item.modelName.toString() } }}")
        LazyDebugLog.debug(TAG) { finishLogMessage(this, startTimeMs, resultList) }
        return resultList
    }

    /**
     * Calibration time in seconds: 6 per device, and for anchor-point combinations one device
     * fewer plus 45. Example: three devices give 18, or (3 - 1) * 6 + 45 = 57 with an anchor.
     * calibrating() waits this long for timed calibration, and awaitCalibrationFeedback divides it
     * by 5 to get its poll count.
     */
    private fun estimateDuration(): Int {
        val hasAnchor = combinationItem.isAnchorPoint()
        var size = getAllDevices().size
        if (hasAnchor) {
            size--
            return size * 6 + 45
        }
        return size * 6
    }

    /**
     * Finds the first model whose pid list contains the member's pid or whose model names contain
     * its deviceName, removes it from the working list and returns its channel outputs. Removing
     * it stops two members from claiming one model. Returns null and removes nothing when no model
     * matches.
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
            modelList.removeAt(findIndex)
        }
        return channelOutputs
    }

    private fun isSameChannelList(channel1: List<String>, channel2: List<String>): Boolean {
        // Equality as sets: [L, R] and [R, L] match, and so do [L, L] and [L], because repeats and
        // order are ignored.
        return channel1.containsAll(channel2) && channel2.containsAll(channel1)
    }

    /**
     * Labels every combination from getAllCombinationList and returns them in that list's order; a
     * null list gives an empty result. Same-version combinations are checked first and become
     * AVAILABLE using their own instance. A combination absent from the online list becomes
     * CONNECT_PRODUCT_TO_WIFI_TO_CONTINUE. One found online but not among the same-version list
     * becomes UPDATE_PRODUCT_SOFTWARE_TO_CONTINUE. Both lookups are keyed by combinationId, so for
     * duplicate ids the last one listed wins.
     */
    private suspend fun getCombinationList(): List<CombinationItem> {
        val startTime = SystemClock.elapsedRealtime()
        DebugLog2.debug("MultichannelViewModel") {
            combinationStartLogMessage(this, startTime)
        }
        val getAllCombinationListStart = SystemClock.elapsedRealtime()
        val allCombinationList = getAllCombinationList()
            ?: return emptyList() // Return an empty list if the other list is null
        val getAllCombinationListCost = SystemClock.elapsedRealtime() - getAllCombinationListStart

        val getAvailableCombinationListStart = SystemClock.elapsedRealtime()
        val availableMap = getAvailableCombinationList()
            ?.associateBy { it.combinationId } ?: emptyMap() // Use an empty map if otherList is null
        val getAvailableCombinationListCost = SystemClock.elapsedRealtime() - getAvailableCombinationListStart

        val getDiffHmCastVersionCombinationListStart = SystemClock.elapsedRealtime()
        val otherHmCastVersionMap = getDiffHmCastVersionCombination2()
            ?.associateBy { it.combinationId } ?: emptyMap() // Use an empty map if otherList is null
        val getDiffHmCastVersionCombinationCost = SystemClock.elapsedRealtime() - getDiffHmCastVersionCombinationListStart

        val resultList = ArrayList<CombinationItem>()

        for (item in allCombinationList) {
            // The order of the branches sets priority: a combination in both maps is reported as
            // available.
            val toAdd = when {
                availableMap.containsKey(item.combinationId) -> availableMap[item.combinationId]?.apply {
                    enumCombinationStatus =
                        EnumCombinationStatus.AVAILABLE
                }

                !otherHmCastVersionMap.containsKey(item.combinationId) -> item.apply {
                    enumCombinationStatus =
                        EnumCombinationStatus.CONNECT_PRODUCT_TO_WIFI_TO_CONTINUE
                }

                else -> otherHmCastVersionMap[item.combinationId]?.apply {
                    enumCombinationStatus =
                        EnumCombinationStatus.UPDATE_PRODUCT_SOFTWARE_TO_CONTINUE
                }
            }
            // A null map entry makes the branch yield null, and that combination is dropped from
            // the result.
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
        // Uses every online device regardless of hmCast version, so combinations blocked only by a
        // version mismatch are found here.
        var combinationList = MultichannelManager.getInstance()
            .getCombinationsFor(wifiOnlineDevices)

        // Filters on currentDevice's project name, not on its pid as the other two lists do.
        combinationList = combinationList?.filter {
            it.hasModelName(currentDevice.getProjectName())
        }
        DebugLog.debug("MultichannelViewModel","combinationList getDiffHmCastVersionCombination size = ${combinationList?.size} list = ${combinationList?.map { it?.modelList?.map { it.modelName }?.joinToString( "_")  }}")

        DebugLog2.debug("MultichannelViewModel") {
            diffFinishMessage(this, startTime, combinationList)
        }
        return combinationList
    }

    /**
     * Null when findGroupOwner finds no owner.
     */
    public fun getGroupName(): String? = getDisplayName(findGroupOwner())

    /**
     * Builds the JSON set-cast-group command: a group led by the first device, with one member for
     * each device, and channels, latency and volume filled in by assignChannels. The list must not
     * be empty, since its first element is read directly; grouping passes getAllDevices, so the
     * leader is currentDevice.
     */
    private fun makeGroupCommand(deviceArray: List<CombinedDevice>, localList: List<GetGroupInfoRsp?>): String {
        val listFollow = ArrayList<Member>()
        val listLoudSpeakers = deviceArray

        val setCastGroup = SetCastGroup()
        val groupInfo = GroupInfo()
        groupInfo.disabled = false
        val group = Group()


        val chosenDevice = listLoudSpeakers[0]

        // Four characters from 16 give 65536 possible group ids.
        group.groupId = generateRandomHex()
        group.id = Tools.getGroupMacNoColon(chosenDevice)
        group.type = "multichannel"

        val chosenDeviceGroupRsp = chosenDevice.getGroupInfoResponse()
        // The leader's own cached group response is preferred; the list of fresh responses is used
        // only when that has no p2pMac.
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
            val speakerId = loudSpeaker.getColorId() ?: "1"
            // Example: "0a" gives 10, while "zz" or a missing id gives 1.
            val speakerIdInt = speakerId.toIntOrNull(16) ?: 1
            follower.colorId = speakerIdInt
            follower.crc = loudSpeaker.uuid
            follower.deviceName =
                loudSpeaker.getProjectName()
            follower.pid = loudSpeaker.deviceId

            listFollow.add(follower)
        }

        // Must run after all members exist, because the owner and Left swap compares members with
        // one another.
        assignChannels(listFollow)
        group.name = getDisplayName(chosenDevice)

        groupInfo.group = group

        groupInfo.members = listFollow
        setCastGroup.groupInfo = groupInfo
        val cmd = GsonUtils.instance.toJson2(setCastGroup)

        DebugLog.debug(
                "MultichannelViewModel",
                "grouping makeGroupCommand cmd = ${cmd?.length} cmd = $cmd"
        )
        // Throws when the serializer returns null, so no empty command is ever sent.
        return cmd!!
    }

    /**
     * A null list logs nothing; null entries are logged with null fields.
     */
    private fun logDeviceList(devices: List<CombinedDevice?>?, logTag: String) {
        devices?.let {
            it.forEach {
                val uuid = it?.uuid
                val modelName = it?.getProjectName()
                val pid = it?.deviceId
                DebugLog.debug(
                    logTag,
                    "findGO() >>> getSelectDevice() UUID = $uuid modelName = $modelName, pid = $pid"
                )
            }
        }
    }

    /**
     * The comparison runs on the default dispatcher, off the main thread.
     */
    internal suspend fun isSameHarmanCastVersion(otherHarmanCastVersion: List<DeviceInfo>?): Boolean {
        return withContext(AppDispatchers.defaultDispatcher) {
            sameHarmanCastVersionCheck(otherHarmanCastVersion)
        }
    }

    /**
     * 比较列表内设备HarmanCast版本中第一个点之前的主版本号是否一致
     */
    private fun sameHarmanCastVersionCheck(list: List<DeviceInfo>?): Boolean {
        // Devices with a null version are skipped. The result is true only when exactly one major
        // version remains: "1.2" and "1.9" share "1" and give true, "1.2" and "2.0" give false,
        // and an empty or null list gives false.
        DebugLog.warn("MultichannelViewModel", "isSameHarmanCastVersion>>> $list")
        val map = HashMap<String?, DeviceInfo>()
        list?.forEach {
            it.hmCastVer?.indexOf(".")
            it.hmCastVer?.let { version ->
                map[it.hmCastVer?.substring(0, version.indexOf("."))] = it
            }
        }
        return map.size == 1
    }

    private fun generateRandomHex(): String {
        val allowedChars = "abcdef0123456789"
        val groupId = randomString(allowedChars, 4)
        return groupId
    }

    fun setAnchorIndicate() {
        anchorIndicating = false
        // Runs on the cached dispatcher, so results are published with postValue. Each device gets
        // the listener and the indicate request, then the coroutine waits anchorDelaySeconds
        // before checking the flag.
        viewModelScope.launch(AppDispatchers.cachedDispatcher) {
            getAllDevices().forEach {
                it.addListener(deviceListener)
                it.setAnchorIndicate(anchorDelaySeconds)
            }
            delay(anchorDelaySeconds * 1000L)
            DebugLog.debug(
                "MultichannelViewModel",
                "anchorPoint setAnchorIndicate anchorSuccess = $anchorIndicating"
            )
            if (!anchorIndicating) {
                DebugLog.debug(
                    "MultichannelViewModel",
                    "anchorPoint setAnchorIndicate set false"
                )
                anchorIndicateLiveData.postValue(false)
                // When no indication was noted, the listener is attached to every device again.
                applySelectionToAll()
            }
        }
    }

  fun isConnecting(): Boolean = connecting

  fun setConnecting(connecting: Boolean) {
    this.connecting = connecting
  }

  fun getSpeakerConfigAudio(): PlacementCombinationItem? = audioHandler

  fun setSpeakerConfigAudio(value: PlacementCombinationItem?) {
    audioHandler = value
  }

  /**
   * Null when no placement configuration has been set.
   */
  fun getSpeakerConfigItems(): List<PlacementItem>? = audioHandler?.placementList

  fun startScan(ctx: Context) {
    DebugLog.info(TAG, "startScan() >>> start scan")
    // Posts the currently known devices at once, so the list is filled before the first discovery
    // callback arrives.
    val currentDevicesFiltered = DeviceStore.getAllDevices().getDevicesFiltered()
    devicesData.postValue(currentDevicesFiltered)
    // Stays registered until stopScan removes the same listener.
    DeviceScanManager.addObserver(discoverListener)
  }

  fun stopScan(ctx: Context) {
    DebugLog.info(TAG, "stopScan() >>> stop scan")
    DeviceScanManager.removeObserver(discoverListener)
  }

  fun calibrating() {
    viewModelScope.launch {
      // Sends the calibration start to the owner with its group MAC as anchor and step 0. Without
      // an owner or group MAC no command is sent, but the waiting below still runs.
      val device = findGroupOwner()
      device?.let { Tools.getGroupMacNoColon(it) }?.let { macNoColon ->
        findGroupOwner()?.let { currentDevice ->
          currentDevice.groupCalibration(
            anchor = macNoColon,
            step = 0
          )
        }
      }
      // Timed combinations report success after estimateDuration seconds with no polling.
      if (combinationItem.isTimedCalibration()) {
        // Calibration runs for a fixed time, then counts as done
        delay(estimateDuration().toLong() * 1000)
        setStatus(EnumMultichannelStatus.CALIBRATION_SUCCESS)
      } else {
        delay(5000L)
        // A timeout in awaitCalibrationFeedback also returns success, so this path posts
        // CALIBRATION_SUCCESS then too.
        val it = awaitCalibrationFeedback()

        it.let { it1 ->
          applyCalibrationFeedback(it1)
        }
      }
    }
  }

  fun findConfigForItem(combinationItem: CombinationItem): PlacementCombinationItem? {
    // First placement entry with the same combinationId, or null when there is none or no
    // placement list.
    val avc = MultichannelManager.getInstance().getPlacements()
    val result = avc?.filter { it.combinationId == combinationItem.combinationId }
    return result?.getOrNull(0)
  }

  /**
   * False without an owner; otherwise whether the owner supports BravoNix stereo.
   */
  fun isGroupSupported(): Boolean {
    val devices = findGroupOwner()
    if (devices == null) return false
    return BravoNixGroupHelper.isBravoNixStereoSupported(devices)
  }

  suspend fun getMultichannelTypeUIModels(): List<MultichannelTypeUIModel> {
    val ts = SystemClock.elapsedRealtime()
    val result = ArrayList<MultichannelTypeUIModel>()
    // HEADER always comes first. One combination gives HEADER, item, BOTTOM_TIP. Several give
    // HEADER, first-combination title, first item, other-combinations title, the remaining items
    // and BOTTOM_TIP, so three combinations give 7 models. None gives HEADER, no-combination
    // title, BOTTOM_TIP.
    result.add(MultichannelTypeUIModel().apply { dataType = DataType.HEADER })

    val model = MultichannelTypeUIModel()
    // Suspends while the combination lists are built on the IO dispatcher.
    val list = getCombinationList()
    if (!list.isNullOrEmpty()) {
      when {
        list.size == 1 -> {
          model.dataType = DataType.MC_ITEM
          model.combination = list[0]
          model.status = list[0].enumCombinationStatus
          result.add(model)
          result.add(MultichannelTypeUIModel().apply { dataType = DataType.BOTTOM_TIP })
        }

        list.size > 1 -> {
          model.dataType = DataType.TITLE
          model.count = ResourceIds.titleFirstCombination
          result.add(model)

          result.add(MultichannelTypeUIModel().apply {
            dataType = DataType.MC_ITEM
            combination = list[0]
            status = list[0].enumCombinationStatus
          })
          result.add(MultichannelTypeUIModel().apply {
            dataType = DataType.TITLE
            count = ResourceIds.titleOtherCombinations
          })

          for (i in list.indices) {
            if (i > 0) {
              val item = MultichannelTypeUIModel()
              item.combination = list[i]
              item.dataType = DataType.MC_ITEM
              item.status = list[i].enumCombinationStatus
              result.add(item)
            }
          }
          result.add(MultichannelTypeUIModel().apply { dataType = DataType.BOTTOM_TIP })
        }
      }
    } else {
      model.dataType = DataType.TITLE
      model.count = ResourceIds.titleNoCombination
      result.add(model)
      result.add(MultichannelTypeUIModel().apply { dataType = DataType.BOTTOM_TIP })
    }
    DebugLog2.debug(TAG) {
      "getMultichannelTypeUIModels >>> run after ${SystemClock.elapsedRealtime() - ts} millisecond.   " +
      "${result}"
    }
    return result
  }

  fun checkBLEStereo(activity: FragmentActivity) {
    // Only selectedDevices are checked, not the entry device; this is the same list object, not a
    // copy.
    val devices: List<CombinedDevice> = selectedDevices
    val bleDevices = ArrayList<DeviceInfo>()
    viewModelScope.launch(AppDispatchers.mainDispatcher) {
      checkBLEStereo(devices, bleDevices, activity)
    }
  }

  private suspend fun checkBLEStereo(
    knownDeviceList: List<CombinedDevice>,
    list: MutableList<DeviceInfo>,
    activity: FragmentActivity
  ) {
    // Stops at the first device that gives no info and posts false. Otherwise it posts whether
    // every major version matches, and an empty list also ends in false.
    for (device in knownDeviceList) {
      val info = connectAndGetDeviceInfo(device, activity) ?: kotlin.run {
        anchorSuccess.postValue(false)
        DebugLog.warn("MultichannelViewModel", "checkBLEStereo>>> fail to get device info for ${device.uuid}")
        return
      }
      list.add(info)
    }
    anchorSuccess.postValue(isSameHarmanCastVersion(list))
  }

  fun updateMicrophoneStatus() {
    getAllDevices().forEach { model ->
      val item = model.getDeviceIdText()
      val strema = ProductConfigHelper.getModelConfig(model.getDeviceId())
      DebugLog.debug(TAG,
        "updateSpeakerHasMircoPhoneStatus getSelectDevice item = $item streamService = ${strema?.streamService}")
      DebugLog.debug(TAG,
        "updateSpeakerHasMircoPhoneStatus getSelectDevice item = ${model.getDeviceIdText()} " +
          "deviceSupportGoogleVA = ${model.supportsGoogleVa()} " +
          " deviceSupportAlexaVA = ${model.supportsAmazonAlexaVa()} " +
          " deviceSupportVAAmazonAlexaPlus = ${model.supportsAlexaPlus()}")
    }

    val all = getAllDevices()
    // Uses setValue, so this must run on the main thread; true when any device of the system has a
    // microphone.
    anchorSetSource.value = if (all.isNotEmpty()) all.any { hasMicrophone(it) } else false
  }

  fun getAllDevices(): List<CombinedDevice> {
    val all = ArrayList<CombinedDevice>()
    // A new list on each call, entry device first; duplicates are not removed, so a device in both
    // places appears twice.
    all.add(currentDevice)
    all.addAll(selectedDevices)
    return all
  }

  fun List<BaseDevice<*, *, *, *, *, *>>.getDevicesFiltered(): List<CombinedDevice> {
    // Keeps devices whose pid belongs to the combination and which are not the entry device.
    val filtered = filter { combinationItem.hasPid(it.getDeviceId())
      && it != currentDevice
    }

    val filteredToAdd = mutableListOf<CombinedDevice>().apply {
      addAll(filtered.filterIsInstance<CombinedDevice>())
    }.filter {
      // A device stays only if it is not in a group (a missing group response counts as not
      // grouped), has the SINGLE role, and is reachable via the Bluetooth feature, WiFi or a
      // Bluetooth device.
      it.getGroupInfoResponse()?.groupInfo?.isGroup() != true && it.getGroupRole() == OneRole.SINGLE &&
        (it.isBluetoothFeatureEnabled || it.isWiFiOnline() || it.hasBtDevice())
    }
    return filteredToAdd
  }

  fun clearExtraDevices() {
    selectedDevices.clear()
  }

  fun removeExtraDevice(oneDevice: CombinedDevice) {
    selectedDevices.remove(oneDevice)
  }

  fun applySelectionToAll() {
    // Attaches the same deviceListener to every device of the system.
    getAllDevices().forEach { applySelectionListener(device = it) }
  }

  fun applySelectionListener(device: CombinedDevice) {
    device.addListener(deviceListener)
  }

  // Marks the chosen side: the selected one gets a filled circle, the other a ring
  fun updateChannel(chanel: AudioChannel) {
    audioChannelSource.value = chanel
    if (chanel == AudioChannel.STEREO_LEFT) {
      iconLiveData.value = DrawableTextUtils.getDrawable("radius_circle_bg_on_card")
      rightBackgroundData.value = DrawableTextUtils.getDrawable("radius_round_ring_bg_on_card")
      return
    }
    if (chanel == AudioChannel.STEREO_RIGHT) {
      iconLiveData.value = DrawableTextUtils.getDrawable("radius_round_ring_bg_on_card")
      rightBackgroundData.value = DrawableTextUtils.getDrawable("radius_circle_bg_on_card")
      return
    }
    // Any channel other than left or right shows both sides as rings.
    iconLiveData.value = DrawableTextUtils.getDrawable("radius_round_ring_bg_on_card")
    rightBackgroundData.value = DrawableTextUtils.getDrawable("radius_round_ring_bg_on_card")
  }

  /******Get Group Leader END********/

  fun List<CombinedDevice?>?.filterSameNameDevices(): List<CombinedDevice?>? {
    // A null receiver gives null; otherwise keeps devices whose name equals the entry device's
    // name.
    return this?.filter {
      it?.getDeviceName() == currentDevice.getDeviceName()
    }
  }

  /*****************************************      Start to GROUP    ****************************************************/
  fun bravoNixGroup(
  ) {
    // Channel chosen through updateChannel.
    val goChannel = audioChannelSource.value
    // Without a chosen channel, no group is started and no timer is launched.
    if (goChannel == null) {
      DebugLog.warn(TAG, "bravoNixGroup() >>> failure to get go channel")
      return
    }

    // The helper reports back through onBravoNixGroupSuccess or onBravoNixGroupFailed, which post
    // the group status.
    BravoNixGroupHelper.bravoNixGroup(
      scope = viewModelScope,
      group = findGroupOwner(),
      goChannel = goChannel,
      selectedDevices = selectedDevices,
      combinationItem = combinationItem,
      success = ::onBravoNixGroupSuccess,
      failure = ::onBravoNixGroupFailed)
    // The group timer starts at once, without waiting for the group to report success or failure.
    viewModelScope.launch {
      startGroupTimer()
    }
  }

  /**
   * Returns the same as isGroupSupported: false without an owner, else whether the owner supports
   * BravoNix stereo.
   */
  fun isCalibrationDone(): Boolean {
    val devices = findGroupOwner()
    if (devices == null) return false
    return BravoNixGroupHelper.isBravoNixStereoSupported(devices)
  }

  fun buildGroupKey(): String? {
    // Null unless the entry device has both a model name and a color id; otherwise the product
    // image that ProductConfigHelper finds for that pair.
    if (currentDevice.getModelName() == null) return null
    if (currentDevice.getColorId() == null) return null
    return ProductConfigHelper.getProductImageByModel(
      modelName = currentDevice.getModelName()!!,
      cid = currentDevice.getColorId()!!
    )
  }

    fun applyCalibrationFeedback(feedback: EnumCalibrationFeedback?) {
        // Null feedback changes nothing. Success, fail and negative are checked in that order, and
        // any other value is only logged with no status change. Example: two negative results in a
        // row post NEGATIVE, then FAIL with the counter back at 0.
        if (feedback == null) return
        val companion = EnumCalibrationFeedback.Companion
        if (with(companion) { feedback.success() }) {
            setStatus(EnumMultichannelStatus.CALIBRATION_SUCCESS)
        } else if (with(companion) { feedback.fail() }) {
            setStatus(EnumMultichannelStatus.CALIBRATION_FAIL)
        } else if (with(companion) { feedback.negative() }) {
            negativeCount++
            // Two negative results in a row count as a failed calibration.
            if (negativeCount >= 2) {
                setStatus(EnumMultichannelStatus.CALIBRATION_FAIL)
                negativeCount = 0
            } else {
                setStatus(EnumMultichannelStatus.CALIBRATION_NEGATIVE)
            }
        } else {
            DebugLog2.error("MultichannelViewModel") {
                "applyCalibrationState() >>> CALIBRATION_DONE feedback has no result calibrationState = ${feedback.value}"
            }
        }
    }

    fun findGroupOwner(): CombinedDevice? {
        DebugLog.debug("MultichannelViewModel", "findGO() >>> combinationItem = $combinationItem")
        logDeviceList(selectedDevices, "MultichannelViewModel")
        // Except for these combinations, the owner is the device of the system (the entry device or
        // a selected one) listed in the first group.
        val owner = if (!combinationItem.isTwoPointZeroType() && combinationItem.combinationType != "4.0"
            && combinationItem.combinationId != "5.0_208c_208c_208c_208c_208c"
        ) {
            // Null when no device of the system has a pid in the first group; an empty group list
            // throws.
            getAllDevices().firstOrNull { device ->
                combinationItem.modelList[0].pid.contains(device.deviceId)
            }
        } else {
            // For 2.0 and 4.0 types and that one combination id, the entry device is the owner.
            currentDevice
        }
        logDeviceList(listOf(owner), "MultichannelViewModel")
        return owner
    }

    fun buildGroupItems(context: Context): List<SelectDeviceUiModel> {
        val items = ArrayList<SelectDeviceUiModel>()
        // For each distinct model: a title with the count of that model in the combination, using
        // the plural string above 1, followed by online devices of that model that share the entry
        // device's hmCast major version.
        for (group in combinationItem.getDistinctModels()) {
            val titleItem = SelectDeviceUiModel()
            titleItem.type = DataType.TITLE
            val count = combinationItem.countModelsByName(group.modelName.getOrNull(0))
            titleItem.title = if (count > 1) {
                context.getString(R.string.multichannel_speakers_count, count.toString())
            } else {
                context.getString(R.string.multichannel_speaker_count, count.toString())
            }
            items.add(titleItem)
            val groupDevices = wifiOnlineDevices.filter { device ->
                group.pid.contains(device.deviceId) && device.getHmCastShortVersion() == currentDevice.getHmCastShortVersion()
            }
            for (device in groupDevices) {
                val item = SelectDeviceUiModel()
                item.type = DataType.MC_ITEM
                item.subtitle = device.getDeviceIdText()
                item.summary = device.getDeviceKey()
                // Only the entry device starts out selected.
                item.selected = device == currentDevice
                item.device = device
                items.add(item)
            }
        }
        return items
    }

    fun buildDeviceItems(devices: List<CombinedDevice>?): List<SelectDeviceUiModel> {
        val items = ArrayList<SelectDeviceUiModel>()
        SelectDeviceUiModel()
        // Null or empty input gives an empty list; items made here are never preselected.
        if (!devices.isNullOrEmpty()) {
            for (device in devices) {
                val item = SelectDeviceUiModel()
                item.type = DataType.MC_ITEM
                item.subtitle = device.getDeviceIdText()
                item.summary = device.getDeviceKey()
                item.device = device
                items.add(item)
            }
            return items
        }
        return emptyList()
    }

    fun getAnchorSet(): LiveData<Boolean> = anchorSetSource.distinctUntilChanged()

    fun getAnchorIndicate(): LiveData<Boolean> = anchorIndicateLiveData

    fun groupFail() {
        statusLiveData.postValue(EnumMultichannelStatus.GROUP_FAIL)
    }

    fun groupSuccess() {
        // A second success after calibration has begun is ignored.
        if (calibrating) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            countLiveData.postValue(maxProgress)
            delay(1000L)
            statusLiveData.postValue(EnumMultichannelStatus.GROUP_SUCCESS)
            // Calibration is needed unless the combination disables it or isCalibrationDone is
            // true; then success is posted without calibrating.
            if (!combinationItem.isGroupCalibrationDisabled() && !isCalibrationDone()) {
                statusLiveData.postValue(EnumMultichannelStatus.CALIBRATING)
            } else {
                DebugLog.debug("MultichannelViewModel", "groupSuccess() >>> notNeedCalibration CALIBRATION_SUCCESS")
                statusLiveData.postValue(EnumMultichannelStatus.CALIBRATION_SUCCESS)
            }
        }
        // Set at the end of the call; it also makes startGroupTimer fill the bar and stop at its
        // next tick.
        calibrating = true
    }

    fun grouping() {
        viewModelScope.launch {
            // The owner's name response sets connecting, which the member names in the command
            // depend on.
            val union = findGroupOwner()?.syncGetDeviceNameWithTimeout("MultichannelViewModel")
            DebugLog.debug("MultichannelViewModel", "grouping union = $union ")
            setConnecting(union?.editable ?: false)
            val devices = getAllDevices()
            // All group info requests run at once, each for up to 15 s; a null reply from a
            // timeout does not block grouping.
            val requests = devices.map { device ->
                async { requestGroupInfo(device) }
            }
            val groupInfos = requests.awaitAll()
            // A device that already belongs to a group makes grouping fail.
            val notSingleInfo = groupInfos.firstOrNull { info -> info != null && !info.isSingle() }
            if (notSingleInfo != null) {
                DebugLog.error("MultichannelViewModel", "grouping exist one  notSingleInfo = $notSingleInfo")
                groupFail()
                return@launch
            }
            val hmCastVers = devices.map { it.getHmCastVersion() }
            val hmCastMajorVers = devices.map { it.getHmCastShortVersion() }
            DebugLog.debug(
                "MultichannelViewModel",
                "grouping groupinfos = $groupInfos hmCastVers = $hmCastVers hmCastMajorVers = $hmCastMajorVers"
            )
            // Every device is passed, so the first one, currentDevice, leads the group in the
            // command.
            val name = makeGroupCommand(devices, groupInfos)
            // The owner receives the command first; the loop skips it by uuid. If no owner is
            // found, every device with a uuid gets the command in the loop.
            findGroupOwner()?.setCastGroup(name)
            for (device in devices) {
                if (device.uuid != findGroupOwner()?.uuid) {
                    device.setCastGroup(name)
                }
            }
            findGroupOwner()?.registerListener(deviceListener)
            // The fixed 20 s wait comes before the first poll of the owner's group state.
            delay(20000L)
            if (awaitGroupResult()) {
                groupSuccess()
            } else {
                groupFail()
            }
        }
        // The progress timer starts at once, alongside the grouping coroutine.
        viewModelScope.launch {
            startGroupTimer()
        }
    }

    fun hasGroupInfo(): Boolean {
        val placementList = audioHandler?.placementList
        return !placementList.isNullOrEmpty()
    }

    /**
     * 记录多声道要组的音箱
     */
    fun recordSelectedDevices() {
        // The manager picks devices for the combination from online devices that have the entry
        // device's name; all but entryPoint are appended, and earlier entries are kept.
        val matchResults = MultichannelManager.getInstance().getDevicesForCombination(
            combinationItem,
            wifiOnlineDevices.filterSameNameDevices()
        )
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
        // One pair per model that found a device, in model order; setValue below needs the main
        // thread.
        val list = deviceList.map { Pair.create(it.getDisplayName(), it.getProjectName()) }
        channelPairs = list
        DebugLog.debug(TAG, " list3 = $list")
        channelLabels.setValue(channelPairs)
    }

    /**
     * 从已发现的设备中筛选可用于多声道的设备，并记录被过滤掉的设备及原因
     */
    fun refreshAvailableDevices() {
        val startElapsed = SystemClock.elapsedRealtime()
        val devices = DeviceStore.getCombinedDevices()
        DebugLog2.debug(TAG) { "refreshAvailableDevices start at $startElapsed, total = ${devices.size}" }
        val rejectedLogs = mutableListOf<String>()
        // Replaces the whole list. A device is kept when isSingleGroup is true; one without
        // BravoNix stereo support also needs a non-empty hmCast major version. Example: a single
        // device without that support and with an empty version is dropped with that reason
        // logged.
        wifiOnlineDevices = devices.filter { device ->
            val supportBravoNixStereo = BravoNixGroupHelper.isBravoNixStereoSupported(device)
            val supportMultichannel = device.isSingleGroup()
            val hmCastMajorVer = device.getHmCastShortVersion()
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
                        "supportMultichannel=false(isWiFiOnline=${device.isWiFiOnline()}, isSingle=${device.getGroupInfoResponse()?.groupInfo?.isSingle()})"
                    )
                }
                if (!supportBravoNixStereo && !hasHmCastMajorVer) {
                    reasons.add("hmCastMajorVer empty when supportBravoNixStereo=false")
                }
                rejectedLogs.add(
                    "uuid=${device.uuid}, pid=${device.deviceId}, name=${device.getDeviceName()}, hmCastMajorVer=$hmCastMajorVer, reasons=${reasons.joinToString()}"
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

    fun getGroupingEnabled(): LiveData<Boolean> = anchorSuccess.distinctUntilChanged()

    fun isCombinationAvailable(combinationItem: CombinationItem): Boolean {
        // True only when the manager finds an exact match among online devices that share the
        // entry device's name.
        val combinationFeature = MultichannelManager.getInstance().matchesExactly(combinationItem, wifiOnlineDevices.filterSameNameDevices())
        return combinationFeature
    }

    /**
     * 轮询组的校准状态，直到校准完成或超时
     */
    suspend fun awaitCalibrationFeedback(): EnumCalibrationFeedback? {
        // Poll count is estimateDuration / 5; each round waits up to 5 s for a reply and then 5 s
        // more. Example: two devices without an anchor give 12 / 5 = 2 rounds; a count of 0
        // returns success at once.
        val repeatTimes = estimateDuration() / 5

        for (i in 0 until repeatTimes) {
            val anchorDevice = findGroupOwner()
            val groupCalibrationStateRsp = anchorDevice?.syncGetGroupCalibrationStateWithTimeout(
                "MultichannelViewModel", 0, 5000
            )
            val calibrationState = groupCalibrationStateRsp?.calibration?.state
            val feedback = groupCalibrationStateRsp?.calibration?.feedback

            // Feedback counts only once the state is "done" in any case and the feedback is
            // non-empty; anything else means poll again.
            if (calibrationState.equals("done", ignoreCase = true) && !feedback.isNullOrEmpty()) {
                return EnumCalibrationFeedback.fromValue(feedback)
            }
            delay(5000) // 延迟5s，再次检测
        }
        DebugLog.debug(TAG, "loopGetGroupCalibrationState timeout")
        // A timeout is reported as success.
        return EnumCalibrationFeedback.CALI_GROUP_FEEDBACK_SUCCESS
    }

    suspend fun awaitGroupResult(): Boolean {
        val s = System.currentTimeMillis()
        // Poll count is the group timeout divided by 10: two devices give 60 / 10 = 6 rounds,
        // three give 75 / 10 = 7. Each round waits up to 10 s for a reply and then 10 s more.
        val repeatTimes = getGroupInfoTimeout() / 10

        for (i in 0 until repeatTimes) {
            val groupOwner = findGroupOwner()

            val groupInfoRsp =
                groupOwner?.syncGetGroupInfoWithTimeout("MultichannelViewModel", 0, 10000)
            val groupMode = groupInfoRsp?.groupMode


            // GROUP mode ends with true and SINGLE mode with false; any other mode or a missing
            // reply means poll again.
            if (groupMode == GroupMode.GROUP.value) {
                DebugLog.debug(
                    TAG,
                    "loopGetGroupInfo() >>> group success repeatTimes =  $repeatTimes, currentTime = $i, cost time = ${s.elapsedSeconds()} s"
                )
                return true
            }
            if (groupInfoRsp?.groupMode == GroupMode.SINGLE.value) {
                DebugLog.debug(
                    TAG,
                    "loopGetGroupInfo() >>> group fail by single repeatTimes =  $repeatTimes, currentTime = $i,  cost time = ${s.elapsedSeconds()} s"
                )
                return false
            }
            delay(10000) // 延迟10s
        }
        DebugLog.debug(
            TAG,
            "loopGetGroupInfo() >>> group fail by timeout, repeatTimes =  $repeatTimes, cost time = ${s.elapsedSeconds()} s"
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
        // Gated on isCalibrationDone, that is, on the owner supporting BravoNix stereo.
        var calibrationDone = isCalibrationDone()
        if (calibrationDone == false) {
            DebugLog.warn(TAG, "playToneSingle() >>> supportBravoNixSoundTuning is false")
            return
        }
        BravoNixGroupHelper.playToneSingle(anchorDevice)

    }

    /**
     * 获取分组超时时间，单位为秒
     */
    fun getGroupInfoTimeout(): Int {
        val devicesSize = getAllDevices().size
        // Example: two devices give 60, four give 90, and the entry device alone gives 45.
        return 60 + (devicesSize - 2) * 15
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
    fun <CombinedDevice> Collection<CombinedDevice>?.mergeDistinct(
        devices: Iterable<CombinedDevice>
    ): List<CombinedDevice> {
        // The type parameter is named CombinedDevice, so it stands for any element type, not the
        // device class. A null receiver gives a copy of the new items. Otherwise new items already
        // equal to one in the receiver are dropped, and repeats among the new items are kept.
        // Example: [a, b] merged with [b, c] gives [a, b, c].
        return when {
            this == null -> devices.toList()
            else -> {
                val distinctItems = devices.filter { newItem ->
                    !this.contains(newItem)
                }
                when {
                    distinctItems.isEmpty() -> this.toList()
                    else -> {
                        val mergedList = ArrayList<CombinedDevice>(this.size + distinctItems.size)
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
        // True without an owner, or when the helper reports the owner as unsupported for BravoNix
        // stereo.
        return groupOwner == null || BravoNixGroupHelper.isBravoNixStereoUnsupported(groupOwner)
    }

    fun setStatus(state: EnumMultichannelStatus) {
        // Every call publishes its status; statusPosted records that one has been published.
        statusLiveData.postValue(state)
        statusPosted = true
    }

    fun renameGroup(newName: String) {
        DebugLog.debug(TAG, "renameGroup viewmodel newName = $newName")
        // A group capable of it is renamed through the BravoNix helper. Otherwise only the owner
        // device is renamed, and nothing happens when no owner is found.
        if (isGroupSupported()) {
            BravoNixGroupHelper.renameBravoNixGroup(
                viewModelScope, findGroupOwner(), newName,
                { DebugLog.debug(TAG, "renameBravoNixGroup success") },
                { DebugLog.debug(TAG, "renameBravoNixGroup fail") }
            )
            return
        }
        findGroupOwner()?.renameDevice(newName)
    }

    fun resolveCombinationName(combinationItem: CombinationItem): String? {
        // 2.0 combinations use the entry device's product image result; all others use the first
        // model's label.
        if (combinationItem.isTwoPointZeroType()) {
            return buildGroupKey()
        } else {
            return combinationItem.getFirstModelLabel()
        }
    }

    /**
     * 将字符串的第二个字符替换为指定字符
     */
    fun String.replaceSecondChar(newChar: Char): String {
        // Example: "abc" with 'X' gives "aXc".
        return when {
            // 处理空字符串或长度为0的字符串
            this.isEmpty() -> this
            // 保留原始字符串，避免不必要的变化
            this.length < 2 -> this
            else -> this.replaceRange(1, 2, newChar.toString())
        }
    }

    fun addDevice(oneDevice: CombinedDevice) {
        // Appends without checking, so the same device can be added twice.
        selectedDevices.add(oneDevice)
    }

}
