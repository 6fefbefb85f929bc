/*
 * Keeps a primary device and a second, user-chosen device, and drives stereo pairing between them.
 * A scan or the device store feeds candidate lists, which are filtered against the primary and
 * posted to groupDevicesLive. startGrouping runs a countdown coroutine next to the grouping work,
 * and onGroupSuccess2 or onGroupFail2 stops it through the shared groupTimedOut flag and publishes
 * the result. setSelectedDevice must run before startScan2, because every filter compares
 * candidates with selectedDevice. Calibration, renaming and channel assignment also act on that
 * primary, and onCleared removes the listeners the setters registered.
 */
package com.quavorio.btstereopair

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.util.Tools
import com.quavorio.discover.DiscoverListener
import com.quavorio.multichannel.EnumMultichannelStatus
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5IdentifyDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.connect.identifyPortableV2
import com.quavorio.connect.isTwsDeviceReady
import com.quavorio.connect.renameStereoGroup
import com.quavorio.connect.syncBrEdrConnect
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.connect.syncIdentifyWithTimeout
import com.quavorio.deviceKind
import com.quavorio.getDeviceName
import com.quavorio.toModelName
import com.quavorio.getDeviceProject
import com.quavorio.stereoIdentifyStyle
import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.galsaza.app.ZentaliaApplication
import app.productconfig.ProductConfigHelper
import app.util2.DeviceCodeResolver
import app.device.listener.PortableDeviceListener
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stereo pair ViewModel: holds the primary device, filters scanned devices that can be paired with it
 * and drives the grouping, calibrating and renaming steps.
 */
class BTStereoPairViewModel : ViewModel() {
    companion object {
        /**
         * Products that skip stereo channel selection get a fixed channel derived from their pid.
         */
        fun fixedChannelFor(pid: String?): AudioChannel? {
            // Returns null when pid is null or the product does not skip channel selection;
            // otherwise the pid's label decides the side, so a pid for which Tools.isEmptyLabel is
            // true gets STEREO_LEFT and any other gets STEREO_RIGHT.
            return if (pid == null || !ProductConfigHelper.isSkipStereoChannelSelection(pid)) {
                null
            } else if (Tools.isEmptyLabel(pid)) {
                AudioChannel.STEREO_LEFT
            } else {
                AudioChannel.STEREO_RIGHT
            }
        }
    }

    /**
     * The primary device. The second device is held separately in selectedDeviceLive, and both are
     * read by groupDevices.
     */
    internal var selectedDevice: BaseDevice<*, *, *, *, *, *>? = null
    /**
     * Holds only the timer coroutine, so that a new startGrouping can cancel an older countdown;
     * the grouping coroutine itself is not stored here.
     */
    internal var groupJob: Job? = null
    // Set once grouping has finished (success or fail); stops the group timer.
    @Volatile
    private var groupTimedOut = false
    /**
     * Extra pids that CalvoLin candidates may have besides the primary's own deviceId. Only the
     * CalvoLinDevice overload of setSelectedDevice recomputes this list.
     */
    private var extraMatchPids = listOf<String>()


    /**
     * Written with .value by onGroupSuccess2 and onGroupFail2, so those must run on the main
     * thread.
     */
    private val multichannelStatusLive = MutableLiveData<EnumMultichannelStatus>()

    val multichannelStatus: LiveData<EnumMultichannelStatus> = multichannelStatusLive

    /**
     * Fed by two paths: V5 device-info notifications and playback start on a V2 primary.
     */
    private val micConnectedLive = MutableLiveData<Boolean>()
    val micConnected: LiveData<Boolean> = micConnectedLive

    val audioChannelLiveData: LiveData<AudioChannel>
        get() = audioChannelLive

    /**
     * The second device the user picked through selectDevice2; startGrouping refuses to run while
     * it is null.
     */
    internal val selectedDeviceLive = MutableLiveData<BaseDevice<*, *, *, *, *, *>?>()

    val selectedDeviceLiveData: LiveData<BaseDevice<*, *, *, *, *, *>?>
        get() = selectedDeviceLive

    /**
     * Stays empty until startGrouping sets it to "Stereo".
     */
    var groupLabel: String = ""
        private set

    private val groupDevicesLive = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()

    /**
     * Each read of this getter builds a new distinct-until-changed wrapper, so observers should
     * keep one instance; equal consecutive scan lists then trigger no redundant update.
     */
    val groupDevicesLiveData: LiveData<List<BaseDevice<*, *, *, *, *, *>>>
        get() = groupDevicesLive.distinctUntilChanged()

    fun clearSelectedDevice() {
        selectedDeviceLive.value = null
    }

    /**
     * Registered on V5 primaries by their setSelectedDevice overloads. It reacts only when a
     * notification or reply carries the mic connection status feature, and postValue lets the
     * callback come from any thread.
     */
    private val btEventListener = object : V5Listener {

        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            val mic =
                devInfoMap[V5DevInfoFeatID.MicConnectionStatus] as? V5PortableMicConnectionStatus
            if (mic != null) {
                micConnectedLive.postValue(mic.enable)
            }
        }

    }

    /**
     * Reads the flag from the primary only when it is a V2DeviceProxy; any other primary, or a
     * null flag, reports false.
     */
    private val sessionListener = object : PortableDeviceListener {

        override fun onPlaybackStarted() {
            micConnectedLive.postValue(
                (getSelectedDevice() as? V2DeviceProxy)?.micConnected ?: false
            )
        }

    }


    private val deviceListListener = object : DiscoverListener {

        // Each scan callback replaces the whole candidate list instead of merging, so the posted
        // list always reflects the latest scan result passed in.
        override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            val list = devices.filterDevicesForGroup()
            DebugLog2.debug("BTStereoPairViewModel") {
                "onDevicesUpdate() >>> [${list.size}] == ${devices.size}"
            }
            groupDevicesLive.postValue(list)
        }

    }

    /**
     * Sends each device type to its own eligibility rule; a type not listed here is never offered
     * as a candidate.
     */
    private fun List<BaseDevice<*, *, *, *, *, *>>.filterDevicesForGroup(): List<BaseDevice<*, *, *, *, *, *>> {
        return filter {
            when (it) {
                is CalvoLinDevice -> {
                    isStereoCandidate(it)
                }
                is PortableV5Device -> {
                    isEligiblePartyMember(it)
                }
                is HomeV5DeviceInfo -> {
                    isEligiblePartyMember(it)
                }
                is V2DeviceProxy -> {
                    isEligibleStereoCandidate(it)
                }
                is LuxuryV5DeviceInfo -> {
                    isEligiblePartyMember(it)
                }
                is CamV5DeviceInfo -> {
                    isEligiblePartyMember(it)
                }
                else -> false
            }
        }
    }

    /**
     * A candidate must share the primary's project, have a different Bluetooth address, be in a
     * Normal group, report party availability, and have no group id (null, empty or "0"). If the
     * primary is another type, the address is compared with null.
     */
    private fun isEligiblePartyMember(device: PortableV5Device): Boolean {
        return device.getDeviceProject() == selectedDevice?.getDeviceProject()
                && device.btAddress != (selectedDevice as? PortableV5Device)?.btAddress
                && device.groupType == PartyInfo.GroupType.Normal
                && device.btDevice?.partyInfo?.isPartyAvailable() == true
                && isBlankOrEmptyGroupId(device.secondaryInfo?.groupIdentifier, "0")
    }

    /**
     * Same rules as the PortableV5Device version, but the group type and group id come from this
     * type's own getters.
     */
    private fun isEligiblePartyMember(device: HomeV5DeviceInfo): Boolean {
        return device.getDeviceProject() == selectedDevice?.getDeviceProject()
                && device.btAddress != (selectedDevice as? HomeV5DeviceInfo)?.btAddress
                && device.getPartyGroupType() == PartyInfo.GroupType.Normal
                && device.btDevice?.partyInfo?.isPartyAvailable() == true
                && isBlankOrEmptyGroupId(device.getGroupId3(), "0")

    }

    /**
     * Same eligibility rules, reading the group id through getGroupId4.
     */
    private fun isEligiblePartyMember(device: LuxuryV5DeviceInfo): Boolean {
        return device.getDeviceProject() == selectedDevice?.getDeviceProject()
                && device.btAddress != (selectedDevice as? LuxuryV5DeviceInfo)?.btAddress
                && device.getPartyGroupType() == PartyInfo.GroupType.Normal
                && device.btDevice?.partyInfo?.isPartyAvailable() == true
                && isBlankOrEmptyGroupId(device.getGroupId4(), "0")

    }

    /**
     * Same eligibility rules, reading the group id through getGroupId2.
     */
    private fun isEligiblePartyMember(device: CamV5DeviceInfo): Boolean {
        return device.getDeviceProject() == selectedDevice?.getDeviceProject()
                && device.btAddress != (selectedDevice as? CamV5DeviceInfo)?.btAddress
                && device.getPartyGroupType() == PartyInfo.GroupType.Normal
                && device.btDevice?.partyInfo?.isPartyAvailable() == true
                && isBlankOrEmptyGroupId(device.getGroupId2(), "0")

    }

    /**
     * Treats null, "" and the given sentinel as unset. With emptyValue "0", "0" counts as unset
     * but "00" does not, which is why V2 candidates pass "00".
     */
    private fun isBlankOrEmptyGroupId(groupID: String?, emptyValue: String): Boolean {
        return groupID == null || groupID.isEmpty() || groupID == emptyValue
    }

    /**
     * Copies the field into a local so both branches compare against the same primary even if it
     * is reassigned meanwhile.
     */
    private fun isEligibleStereoCandidate(device: V2DeviceProxy): Boolean {
        val selectedDevice = selectedDevice
        val selectedPid = (selectedDevice as? V2DeviceProxy)?.deviceId
        // For primaries that skip channel selection, a candidate qualifies by matching the
        // configured value for the primary's pid (after lowercasing its own id), not by project.
        // It must also be another device, have the NORMAL role and have an unset address.
        if (ProductConfigHelper.isSkipStereoChannelSelection(selectedPid)) {
            val gact = ProductConfigHelper.getFeedbackImage(selectedPid)
            return device.deviceId?.lowercase() == gact && device.uuid != (selectedDevice?.uuid)
                    && device.roleOrNormal == GeneralRole.NORMAL
                    && isBlankOrEmptyGroupId(device.getMacAddress(), "00")
        }
        // In the general branch, isBleCapable() must be exactly false, so a candidate with no
        // btDevice is rejected.
        return device.getDeviceProject() == selectedDevice?.getDeviceProject()
                && device.uuid != selectedDevice?.uuid
                && device.roleOrNormal == GeneralRole.NORMAL
                && device.isPartyBtReady
                && device.btDevice?.isBleCapable() == false
                && isBlankOrEmptyGroupId(device.getMacAddress(), "00")
    }

    /**
     * A CalvoLin candidate needs a matching pid, must not be the primary itself, and must be in a
     * state that can join a stereo group.
     */
    private fun isStereoCandidate(q: CalvoLinDevice): Boolean {
        return isGroupCandidate(q)
                && q.uuid != selectedDevice?.uuid
                && isStateAbleGroupStereo(q)
    }

    private fun isGroupCandidate(q: CalvoLinDevice): Boolean {
        val selectedDeviceId = selectedDevice?.deviceId
        // A blank primary id never matches directly. For example, with primary id "" only pids
        // listed in extraMatchPids are accepted.
        return (!selectedDeviceId.isNullOrBlank() && q.deviceId == selectedDeviceId)
                || extraMatchPids.contains(q.deviceId)
    }

    private fun CalvoLinDevice.isConnectableOrGatt(): Boolean {
        return isBleConnectable() || isBtBonded()
    }

    private fun CalvoLinDevice.isConnectableOrBrEdr(): Boolean {
        return isBleConnectable() || isBrEdrConnected()
    }

    /**
     * Runs three checks in order: the device must be reachable (BLE connectable, bonded, or BR/EDR
     * connected); it must not be TWS-ready or in standby; and it must have no valid group id, with
     * party connect status OFF. Each rejection is logged with the values that caused it.
     */
    private fun isStateAbleGroupStereo(q: CalvoLinDevice): Boolean {
        if (!q.isConnectableOrBrEdr() && !q.isConnectableOrGatt()) {
            DebugLog2.info("BTStereoPairViewModel") {
                "isStateAbleGroupStereo() >>> [${q.uuid}] filtered. isConnectable[${q.isBleConnectable()}] isGattConnected[${q.isBtBonded()}] isBrEdrConnected[${q.isBrEdrConnected()}]"
            }
            return false
        }
        if (!q.isTwsDeviceReady && !q.isStandByMode()) {
            if (Tools.isValidGroupId(q.groupId) || q.partyConnectStatus != PartyConnectStatus.PARTY_CONNECT_OFF) {
                DebugLog2.info("BTStereoPairViewModel") {
                    "isStateAbleGroupStereo() >>> [${q.uuid}] filtered. groupID[${q.groupId}] partyConnectStatus[${q.partyConnectStatus}]"
                }
                return false
            }
        } else {
            DebugLog2.info("BTStereoPairViewModel") {
                "isStateAbleGroupStereo() >>> [${q.uuid}] filtered. isHotelMode[${q.isTwsDeviceReady}] isStandByMode[${q.isStandByMode()}]"
            }
            return false
        }
        return true
    }

    /**
     * Products that skip channel selection get a fixed group name; others get their model name
     * followed by " Stereo".
     */
    fun V2DeviceProxy.stereoGroupName(): String {
        if (ProductConfigHelper.isSkipStereoChannelSelection(deviceId)) {
            return "Go 4 Duo Stereo"
        }
        return "${deviceId?.toModelName()} Stereo"
    }

    fun getSelectedDevice(): BaseDevice<*, *, *, *, *, *>? {
        return selectedDevice
    }
    /**
     * Set through setAudioChannel or assignFixedChannelIfGo4Duo, using .value, so callers must be
     * on the main thread.
     */
    internal val audioChannelLive = MutableLiveData<AudioChannel>()

    fun setAudioChannel(chanel: AudioChannel) {
        audioChannelLive.value = chanel
    }

    /**
     * Length of the grouping countdown in seconds; timerLive counts elapsed seconds from 1 up to
     * this value.
     */
    internal val timeoutSeconds = 120
    internal val timerLive = MutableLiveData<Int>()

    fun getTimeoutSeconds(): Int = timeoutSeconds

    val timer: LiveData<Int>
        get() = timerLive.distinctUntilChanged()

    /**
     * Filled by updatePairList with one (project, name) pair per device in groupDevices.
     */
    private val pairsLive = MutableLiveData<List<Pair<String?, String?>>>()

 

    /**
     * Returns null when the primary is missing, or when its project or name is blank; otherwise it
     * looks up the product image by project and name.
     */
    fun buildGroupKey(): String? {
        val name = selectedDevice?.getDeviceProject()
        if (name.isNullOrBlank()) return null
        val model = (selectedDevice)?.getDeviceName()
        if (model.isNullOrBlank()) return null
        return ProductConfigHelper.getProductImageByModel(name, model)
    }

    fun setSelectedDevice(device: CalvoLinDevice?) {
        // Must be assigned before updateExtraMatchPids2, which reads selectedDevice to build the
        // list. This overload registers no listener.
        selectedDevice = device
        DebugLog2.info("BTStereoPairViewModel") {
            "updatePrimaryDevice() >>> [${device?.uuid}]"
        }
        // Only this overload refreshes extraMatchPids, because only CalvoLin candidates consult
        // it.
        updateExtraMatchPids2()
    }

    fun setSelectedDevice(device: PortableV5Device?) {
        selectedDevice = device
        // Lets btEventListener feed micConnected from this device; onCleared removes it from the
        // primary current at that time.
        device?.registerListener(btEventListener)
        DebugLog2.info("BTStereoPairViewModel") {
            "updatePrimaryDevice() >>> [${device?.uuid}]"
        }
    }

    fun setSelectedDevice(device: CamV5DeviceInfo?) {
        selectedDevice = device
        device?.registerListener(btEventListener)
        DebugLog2.info("BTStereoPairViewModel") {
            "updatePrimaryDevice() >>> [${device?.uuid}]"
        }
    }

    fun setSelectedDevice(device: LuxuryV5DeviceInfo?) {
        selectedDevice = device
        device?.registerListener(btEventListener)
        DebugLog2.info("BTStereoPairViewModel") {
            "updatePrimaryDevice() >>> [${device?.uuid}]"
        }
    }


    fun setSelectedDevice(device: HomeV5DeviceInfo?) {
        selectedDevice = device
        device?.registerListener(btEventListener)
        DebugLog2.info("BTStereoPairViewModel") {
            "updatePrimaryDevice() >>> [${device?.uuid}]"
        }
    }

    fun setSelectedDevice(device: V2DeviceProxy?) {
        selectedDevice = device
        // V2 primaries report mic state through playback events, so they get sessionListener
        // instead of btEventListener.
        device?.registerListener(sessionListener)
        DebugLog2.info("BTStereoPairViewModel") {
            "updatePrimaryDevice() >>> [${device?.uuid}]"
        }
    }

    /**
     * The primary device followed by the chosen secondary device, when present.
     */
    val groupDevices: List<BaseDevice<*, *, *, *, *, *>>
        get() {
            val list = mutableListOf<BaseDevice<*, *, *, *, *, *>>()
            selectedDevice?.let { list.add(it) }
            // Yields an empty list when neither device is set, or only the primary when no second
            // device has been picked.
            selectedDeviceLive.value?.let { list.add(it) }
            return list
        }

    fun startGrouping(context: Context) {
        val selected  = selectedDevice
        if (selected == null) {
            DebugLog2.error("BTStereoPairViewModel") {
                "grouping() >>> missing primaryDevice"
            }
            return
        }
        val secondDevice = selectedDeviceLive.value
        if (secondDevice == null) {
            DebugLog2.error("BTStereoPairViewModel") {
                "grouping() >>> missing secondaryDevice"
            }
            return
        }
        // Resets the flag before the timer starts; otherwise a flag left set by a previous run
        // would end the new countdown on its first tick.
        groupTimedOut = false
        groupLabel = "Stereo"
        // Cancels any earlier countdown so two timers never write timerLive at once.
        groupJob?.cancel()
        groupJob = viewModelScope.launch(AppDispatchers.mainDispatcher) {
            startGroupTimer()
        }
        // Runs apart from the timer, so the timer can report failure while grouping is still in
        // progress.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            grouping(selected, context, secondDevice)
        }

    }


    fun updatePairList() {
        val selectedGroupDevices = groupDevices
        DebugLog2.debug("BTStereoPairViewModel") {
            "grouping deviceList = $selectedGroupDevices"
        }
        // Produces one pair per group device, in the order primary then second.
        val pairs = selectedGroupDevices.map { device ->
            Pair<String?, String?>(device.getDeviceProject(), device.getDeviceName())
        }
        pairsLive.value = pairs
    }

    /**
     * Collects the pids of all configured combinations whose first model lists the primary device's pid.
     */
    private fun updateExtraMatchPids2() {
        // Blank ids become null here, so a whitespace-only deviceId clears the list as well.
        val candidate = selectedDevice
            ?.deviceId
            ?.takeIf { it.isNotBlank() }
        if (candidate.isNullOrEmpty()) {
            DebugLog2.debug("BTStereoPairViewModel") {
                "updateExtraMatchPids() >>> clear extraMatchPids"
            }
            extraMatchPids = emptyList()
            return
        }

        // Keeps combinations whose first model's pid list contains the primary id, then gathers
        // every pid of every model in them. Example: combinations [[{a,b},{c}], [{c},{a}]] with id
        // "a" give [a,b,c]; the second combination is dropped because its first model lacks "a". A
        // missing config yields an empty list.
        extraMatchPids = ProductConfigHelper.getMultichannelCombinationConfig()?.combinationList
            ?.filter { combination -> combination.modelList.getOrNull(0)?.pid?.contains(candidate) == true }
            ?.flatMap { combination -> combination.modelList }
            ?.flatMap { model -> model.pid }
            ?.distinct()
            ?: emptyList()
        DebugLog2.debug("BTStereoPairViewModel") {
            "updateExtraMatchPids() >>> new extraMatchPids:\n" + Tools.listToString(extraMatchPids)
        }
    }

    /**
     * Ticks once per second on the main dispatcher, which .value needs. The flag is checked after
     * each delay, so a finished grouping stops the count within a second, and the timer is then
     * set to the full value.
     */
    private suspend fun startGroupTimer() {
        DebugLog2.info("BTStereoPairViewModel") {
            "startGroupTimer() >>>"
        }
        for (sec in 0 until timeoutSeconds) {
            delay(1000)
            if (groupTimedOut) {
                timerLive.value = timeoutSeconds
                return
            }
            timerLive.value = sec + 1
        }
        DebugLog2.info("BTStereoPairViewModel") {
            "startGroupTimer() >>> time up. [$groupTimedOut]"
        }
        // Reports failure only if neither result was recorded during the last second.
        if (!groupTimedOut) {
            onGroupFail2()
        }
    }

    override fun onCleared() {
        // Removes whichever listener the matching setSelectedDevice overload registered on the
        // current primary.
        if (selectedDevice is PortableV5Device) {
            (selectedDevice as PortableV5Device).removeListener(btEventListener)
        }
        (selectedDevice as? HomeV5DeviceInfo)?.removeListener(btEventListener)
        (selectedDevice as? LuxuryV5DeviceInfo)?.removeListener(btEventListener)
        (selectedDevice as? CamV5DeviceInfo)?.removeListener(btEventListener)
        if (selectedDevice is V2DeviceProxy) {
            (selectedDevice as V2DeviceProxy).removeListener(sessionListener)
        }

        super.onCleared()
    }

    fun startScan2() {
        DebugLog2.info("BTStereoPairViewModel") {
            "startScan() >>> start scan"
        }
        // Seeds the list from already-known devices, so candidates appear before the first scan
        // callback.
        groupDevicesLive.postValue(DeviceStore.getAllDevices2().filterDevicesForGroup())
        // Subscribes before starting the scan so that early results reach the listener.
        DeviceScanManager.addObserver(deviceListListener)
        val context = ZentaliaApplication.instance
        if (context != null) {
            DeviceScanManager.startScan(context)
        } else {
            DebugLog2.warn("BTStereoPairViewModel") {
                "startScan() >>> missing application context"
            }
        }
    }

    fun stopScan2() {
        DebugLog2.info("BTStereoPairViewModel") {
            "stopScan() >>> stop scan"
        }
        // Unsubscribes first so that no late scan callback posts a list after stopping.
        DeviceScanManager.removeObserver(deviceListListener)
        val context = ZentaliaApplication.instance
        context?.let {
            DeviceScanManager.stopScan(it, false)
        }
    }

   

    fun isSelectedPortableV5(): Boolean {
        return selectedDevice is PortableV5Device
    }

    fun isGo4DuoSelected(): Boolean {
        // Passes null to the config check when the primary is not a V2DeviceProxy.
        return ProductConfigHelper.isSkipStereoChannelSelection((selectedDevice as? V2DeviceProxy)?.deviceId)
    }

    fun getMaxGroupNameLength(): Int {
        // The value is a byte limit that renameGroup uses to truncate names.
        val maxByteLength = DeviceCodeResolver.resolveDeviceCode(selectedDevice)
        DebugLog2.debug("BTStereoPairViewModel") {
            "maxGroupNameByteLength() >>> maxByteLength: $maxByteLength"
        }
        return maxByteLength
    }

    fun onGroupFail2() {
        DebugLog2.info("BTStereoPairViewModel") {
            "onGroupFail() >>> primaryDevice>> [${selectedDevice?.uuid}]"
        }
        // Setting the flag makes startGroupTimer stop on its next tick; the timer also calls this
        // method itself when the countdown expires.
        groupTimedOut = true
        multichannelStatusLive.value = EnumMultichannelStatus.GROUP_FAIL
    }


    fun onGroupSuccess2() {
        DebugLog2.info("BTStereoPairViewModel") {
            "onGroupSuccess() >>> primaryDevice>> [${selectedDevice?.uuid}]"
        }
        // Stops the countdown the same way as failure, but publishes GROUP_SUCCESS.
        groupTimedOut = true
        multichannelStatusLive.value = EnumMultichannelStatus.GROUP_SUCCESS
    }

    fun renameGroup(context: Context?, newName: String) {
        val selected = selectedDevice ?: return
        // Truncates by bytes rather than characters, so multi-byte names lose characters sooner.
        val truncated = Tools.truncateToByteLength(newName, getMaxGroupNameLength())
        DebugLog2.debug("BTStereoPairViewModel") {
            "renameGroup viewmodel newName = $newName, name after truncate: $truncated"
        }
        // Only V2DeviceProxy and PortableV5Device primaries are renamed; for other types the
        // coroutine does nothing.
        viewModelScope.launch {
            if (selected is V2DeviceProxy) {
                selected.renameStereoGroup(context, truncated)
            }
            if (selected is PortableV5Device) {
                selected.renameStereoGroup(truncated)
            }
        }
    }

    fun selectDevice2(device: BaseDevice<*, *, *, *, *, *>) {
        DebugLog2.debug("BTStereoPairViewModel") {
            "selectDevice() >>> [${device.uuid}]"
        }
        // Replaces the second device; startGrouping and groupDevices read it from here.
        selectedDeviceLive.value = device
    }

    /**
     * Returns the launched Job. Only deviceKind 1 (BR/EDR) and 2 (GATT) are handled; anything else
     * ends silently.
     */
    fun startCalibrating2(context: Context?) = viewModelScope.launch(AppDispatchers.mainDispatcher) {

        val selected = getSelectedDevice() ?: return@launch
        val index = selected.deviceKind
        if (index != 1 && index != 2) {
            return@launch
        }
        val connectSuccess =
            if (index == 2) {
                selected.syncInsecureGattConnectWithTimeout(context)
            } else {
                selected.syncBrEdrConnect(context)
            }
        if (!connectSuccess) {
            DebugLog2.error("BTStereoPairViewModel") {
                if (index == 2) {
                    "startCalibrating() >>> fail to gatt connect with primary device:${selected.uuid}"
                } else {
                    "startCalibrating() >>> fail to BR/EDR connect with primary device:${selected.uuid}"
                }
            }
            return@launch
        }

        // Primaries using the FLASH style get a repeating identify, which stopCalibrating2 later
        // returns to NORMAL; all others get the tone.
        val calibrateIdentify =
            if (selected.stereoIdentifyStyle() == EnumStereoIdentifyStyle.FLASH)
                EnumIdentifyDevice.REPEAT
            else
                EnumIdentifyDevice.ONYX_9_TONE
        // Only CalvoLin and V2 report a result; V5 writes are fire-and-forget.
        val switchSuccess = if (selected is CalvoLinDevice) {
            selected.syncIdentifyWithTimeout(calibrateIdentify, null, index)
        } else if (selected is V2DeviceProxy) {
            selected.identifyPortableV2(calibrateIdentify, null, index)
        } else if (selected is PortableV5Device) {
            // V5 types ignore calibrateIdentify and always play the authentication tone, passing
            // whether BR/EDR is currently connected.
            selected.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5IdentifyDevice(V5IdentifyDevice.IdentifyType.PlayAuthenticationTone)),
                selected.isBrEdrConnected()
            )
            true
        } else if (selected is HomeV5DeviceInfo) {
            selected.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5IdentifyDevice(V5IdentifyDevice.IdentifyType.PlayAuthenticationTone)),
                selected.isBrEdrConnected()
            )
            true
        } else if (selected is LuxuryV5DeviceInfo) {
            selected.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5IdentifyDevice(V5IdentifyDevice.IdentifyType.PlayAuthenticationTone)),
                selected.isBrEdrConnected()
            )
            true
        } else if (selected is CamV5DeviceInfo) {
            selected.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5IdentifyDevice(V5IdentifyDevice.IdentifyType.PlayAuthenticationTone)),
                selected.isBrEdrConnected()
            )
            true
        } else {
            true
        }
        // A failed identify is only logged; the coroutine ends the same way in both cases.
        if (!switchSuccess) {
            DebugLog2.error("BTStereoPairViewModel") {
                "startCalibrating() >>> fail to $calibrateIdentify with primary device:${selected.uuid}"
            }
        }

    }

    /**
     * Acts only on FLASH-style primaries, because only those were put into the repeating identify
     * by startCalibrating2.
     */
    fun stopCalibrating2(context: Context?) = viewModelScope.launch(AppDispatchers.mainDispatcher) {

        val selected = getSelectedDevice() ?: return@launch
        if (selected.stereoIdentifyStyle() != EnumStereoIdentifyStyle.FLASH) {
            return@launch
        }
        // Reconnects the same way as startCalibrating2: kind 1 over BR/EDR, kind 2 over insecure
        // GATT, and any other kind returns.
        val index = selected.deviceKind
        val connectSuccess =
            if (index == 1) {
                selected.syncBrEdrConnect(context)
            } else if (index == 2) {
                selected.syncInsecureGattConnectWithTimeout(context)
            } else {
                return@launch
            }
        if (!connectSuccess) {
            DebugLog2.error("BTStereoPairViewModel") {
                if (index == 1) {
                    "stopCalibrating() >>> fail to BR/EDR connect with primary device:${selected.uuid}"
                } else {
                    "stopCalibrating() >>> fail to gatt connect with primary device:${selected.uuid}"
                }
            }
            return@launch
        }

        val stopIdentify =
            (EnumIdentifyDevice.NORMAL)
        // Only CalvoLin devices are switched back to NORMAL. Other types are just reconnected.
        if (selected is CalvoLinDevice) {
            selected.identifyDevice(index, stopIdentify, null)
        }

        // Logged even when the primary is not a CalvoLinDevice and no identify command was sent.
        DebugLog2.debug("BTStereoPairViewModel") {
            "stopCalibrating() >>> switch main device's identify to normal state"
        }

    }

    /**
     * Returns null without side effects unless the primary is a V2DeviceProxy whose pid skips
     * channel selection. Otherwise it stores the fixed channel in audioChannelLive and returns it,
     * which needs the main thread.
     */
    fun assignFixedChannelIfGo4Duo(): AudioChannel? {
        val pid = (selectedDevice as? V2DeviceProxy)?.deviceId
        val fixedChannel = fixedChannelFor(pid) ?: return null
        setAudioChannel(fixedChannel)
        DebugLog2.debug("BTStereoPairViewModel") {
            "assignFixedChannelIfGo4Duo() >>> pid=$pid fixed channel=$fixedChannel"
        }
        return fixedChannel
    }

   
}
