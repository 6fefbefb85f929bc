/*
 * Keeps a sorted LiveData list of mini-player states, one for each playable device, and sends
 * play, pause, volume and soundscape-stop commands to those devices. updateDevices2 is the entry
 * point: it filters the devices, builds each item with toMiniItem, binds one listener wrapper per
 * uuid, starts background info requests, publishes the sorted list, and then drops wrappers for
 * devices that are no longer listed. Wrappers and mood-sound callbacks call updatePlayerItem with
 * a uuid, which rebuilds that one item from DeviceStore and sorts the list again. deviceListeners
 * and moodListeners hold every registration, and onDestroy removes them, so the view model has to
 * be added as a lifecycle observer for that cleanup to run.
 */
package com.quavorio.music.mini

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.productconfig.ProductConfigHelper
import app.thread.mainDispatcher
import app.thread.workerDispatcher
import com.quavorio.command.one.bean.ControlSoundscapeV2
import com.quavorio.command.one.bean.EnumSoundscapeV2Action
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.command.one.bean.Member
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.MusicSourceUtils
import com.quavorio.ota.calvolin.OtaFeatureFlag
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.webview.MoodSound
import com.quavorio.webview.MoodSoundPlayer
import com.galsaza.app.ZentaliaApplication
import devices.BtV4DeviceValid
import devices.WirelessMicDevice
import kotlinx.coroutines.launch
import com.quavorio.connect.asyncInsecureGattConnect
import com.quavorio.connect.isLegacyDevice
import com.quavorio.connect.isMultiroomSecondary
import com.quavorio.connect.isOnlyBluetoothConnected
import com.quavorio.connect.isPrimaryModel2117
import com.quavorio.isBravonixCapableDevice
import com.quavorio.isPortForwardSupported
import com.quavorio.getDeviceKind
import com.quavorio.music.player.isReadyToPlay

class MiniPlayersViewModel : ViewModel(), DefaultLifecycleObserver {
    /**
     * The published list, always in itemComparator order. It is null until the first
     * updateDevices2 call, and until then updatePlayerItem returns without doing anything.
     */
    private val items = MutableLiveData<List<MiniPlayerState>>()
    /**
     * Holds the last flag passed to updateDevices2, so that single-item rebuilds in
     * updatePlayerItem call toMiniItem in the same mode as the full rebuild.
     */
    private val meetMultiRoomCase = MutableLiveData<Boolean>(false)

    /**
     * Holds at most one wrapper per device uuid, because getOrCreateWrapper reuses any wrapper
     * whose uuid matches. Entries leave the list only in clearOfflineListeners and onDestroy.
     */
    private val deviceListeners = ArrayList<DeviceListenerWrapper>()

    /**
     * These lifecycle callbacks, from onCreate through onStop, only forward to the default
     * implementations. onDestroy is the only one that does any work.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Each device is looked up again in DeviceStore before its listener is removed. If a device is
     * no longer in the store, its wrapper is still dropped from the list, but removeListener is
     * not called on it.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        for (wrapper in deviceListeners) {
            val d = DeviceStore.findDevice(wrapper.uuid)
            d?.removeListener(wrapper)
        }
        deviceListeners.clear()

        // MoodSoundPlayer is a shared object, so these callbacks would keep calling this view
        // model after it is destroyed unless the same lambda instances are removed here.
        for (listeners in moodListeners.values) {
            MoodSoundPlayer.removeMoodSoundPlayListener(listeners.playListener)
            MoodSoundPlayer.removeMoodSoundStopListener(listeners.stopListener)
            MoodSoundPlayer.removeMoodSoundPauseListener(listeners.pauseListener)
        }
        moodListeners.clear()
    }

    /**
     * Maps a PortableV5Device uuid to the three lambdas registered with MoodSoundPlayer for it.
     * The exact instances are kept because removal needs the same references that were added.
     */
    private val moodListeners = LinkedHashMap<String, MoodListeners>()

    /**
     * Groups the three mood callbacks of one device. Two instances are equal only when all three
     * lambda references are the same.
     */
    private class MoodListeners(
        val playListener: ((MoodSound) -> Unit),
        val stopListener: () -> Unit,
        val pauseListener: () -> Unit,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MoodListeners) return false

            if (playListener != other.playListener) return false
            if (stopListener != other.stopListener) return false
            if (pauseListener != other.pauseListener) return false

            return true
        }

        override fun hashCode(): Int {
            var result = playListener.hashCode()
            result = 31 * result + stopListener.hashCode()
            result = 31 * result + pauseListener.hashCode()
            return result
        }

        override fun toString(): String {
            return "MoodListeners(play=$playListener, stop=$stopListener, pause=$pauseListener)"
        }
    }

    /**
     * Requests only data the device has not cached yet, so calling this on every updateDevices2
     * does not send the same request again once an answer has arrived. Both soundscape requests
     * also need isSoundScapeV2Supported. It runs on the worker dispatcher from
     * asyncFetchDeviceInfo.
     */
    private fun checkAndRequest2(device: CombinedDevice) {
        if (device.getSmartBtnConfigInfo() == null) {
            DebugLog.debug("MiniPlayersViewModel", "checkAndRequest() >>> try to get smart btn config [${device.uuid}]")
            device.requestSmartBtnConfig()
        }
        if (device.isSoundScapeV2Supported() && device.getActionSoundscapeInfo() == null) {
            DebugLog.debug("MiniPlayersViewModel", "checkAndRequest() >>> control soundscape V2 [${device.uuid}]")
            device.requestActionSoundscape()
        }
        if (device.isSoundScapeV2Supported() && device.getSoundscapeV2ListInfo() == null) {
            DebugLog.debug("MiniPlayersViewModel", "checkAndRequest() >>> soundscape V2 list [${device.uuid}]")
            device.requestSoundscapeV2List()
        }
    }

    /**
     * Sends a stop only when the item has a CombinedDevice and is a MomentPlayerItem.
     * Otherwise it only logs a warning.
     */
    fun cancelSoundScapeV2(item: MiniPlayerState) {
        val device = item.device as? CombinedDevice
        val moment = (item as? MomentPlayerItem)?.moment
        when {
            device == null -> {
                DebugLog.warn("MiniPlayersViewModel", "cancelSoundScapeV2() >>> missing V3BaseDevice instance")
            }

            moment == null -> {
                DebugLog.warn("MiniPlayersViewModel", "cancelSoundScapeV2() >>> missing moment instance")
            }

            else -> {
                // The moment's id is sent as the soundscape id of the stop command.
                sendCancelSoundscape(device, moment.id)
            }
        }
    }

    /**
     * Updates only a device that already has an item in the list; a uuid with no item is ignored.
     * A mutable copy is edited instead of the published list. If the current list were changed in
     * place, the old and new values would be the same object, and distinctUntilChanged in getItems
     * would not emit.
     */
    private fun updatePlayerItem(uuid: String) {
        val currentItems = this.items.value ?: return
        val items = currentItems.toMutableList()
        val itemIndex = items.indexOfFirst { item -> item.device.uuid == uuid }
        if (itemIndex < 0 || itemIndex >= items.size) {
            return
        }
        val target = DeviceStore.findDevice(uuid) ?: return
        // If the device is gone from DeviceStore, or toMiniItem returns null, the old item stays
        // in place unchanged.
        val newItem = target.toMiniItem(meetMultiRoomCase.value == true) ?: return
        items[itemIndex] = newItem
        DebugLog.debug("MiniPlayersViewModel", "updatePlayerItem() >>> ${Tools.toListString(items)}")
        // The list is sorted again because the new state can move the device into a different
        // priority bucket in getSortPriority.
        sortAndUpdateItems2(items)
    }

    /**
     * Attaches a state-maintainer listener to each supported device type. When a wrapper already
     * exists for the uuid, the creator lambda does not run, so no second listener or mood
     * registration is added. A device with a null uuid gets nothing. Types not listed here, for
     * example CalvoLinV5Device, which filterPlayable can accept, get no wrapper, so their item
     * changes only on the next updateDevices2.
     */
    private fun bindDeviceListener(item: MiniPlayerState) {
        val device = item.device
        DebugLog.info("MiniPlayersViewModel", "online() >>> ${device.uuid}")
        val uuid = device.uuid ?: return
        when (device) {
            // V3
            is CombinedDevice -> {
                getOrCreateWrapper(device) {
                    // The wrapper receives updatePlayerItem as its callback. Adding it to
                    // deviceListeners is what lets getOrCreateWrapper and findWrapper find it
                    // later.
                    val wrapper = OneDeviceStateMaintainer(uuid, viewModelScope, ::updatePlayerItem)
                    device.addListener(wrapper)
                    Tools.addIfAbsentList(deviceListeners, wrapper)
                    wrapper
                }
                return
            }

            is CalvoLinDevice -> {
                getOrCreateWrapper(device) {
                    val wrapper = CalvoLinStateMaintainer(uuid, viewModelScope, ::updatePlayerItem)
                    device.addListener(wrapper)
                    Tools.addIfAbsentList(deviceListeners, wrapper)
                    wrapper
                }
                return
            }

            is HomeV5DeviceInfo, is LuxuryV5DeviceInfo, is CamV5DeviceInfo -> {
                getOrCreateWrapper(device) {
                    DebugLog2.debug("MiniPlayersViewModel") { "online() >>> creating [${device.javaClass.simpleName}] for V5 device [$uuid]" }
                    val wrapper = V5BaseDeviceStateMaintainer(uuid, viewModelScope, ::updatePlayerItem)
                    (device as V5DeviceSession).addListener(wrapper)
                    Tools.addIfAbsentList(deviceListeners, wrapper)
                    // Unlike the other branches, this one calls bootstrapIfConnected right after
                    // registering the listener.
                    wrapper.bootstrapIfConnected()
                    wrapper
                }
                return
            }

            is PortableV5Device -> {
                getOrCreateWrapper(device) {
                    val wrapper = PortableV5DeviceStateMaintainer(uuid, viewModelScope, ::updatePlayerItem)
                    device.addListener(wrapper)
                    Tools.addIfAbsentList(deviceListeners, wrapper)

                    // The mood callbacks are registered only once per uuid. Each one switches to
                    // mainDispatcher because updatePlayerItem ends by setting LiveData.value,
                    // which must happen on the main thread.
                    if (!moodListeners.containsKey(uuid)) {
                        val playListener: (MoodSound) -> Unit = { _ ->
                            viewModelScope.launch(mainDispatcher) {
                                DebugLog2.debug("MiniPlayersViewModel") { "moodSoundPlayListener >>> refreshing mini player for [$uuid]" }
                                updatePlayerItem(uuid)
                            }
                        }

                        val stopListener: () -> Unit = {
                            viewModelScope.launch(mainDispatcher) {
                                DebugLog2.debug("MiniPlayersViewModel") { "moodSoundStopListener >>> refreshing mini player for [$uuid]" }
                                updatePlayerItem(uuid)
                            }
                        }

                        val pauseListener: () -> Unit = {
                            viewModelScope.launch(mainDispatcher) {
                                DebugLog2.debug("MiniPlayersViewModel") { "moodSoundPauseListener >>> refreshing mini player for [$uuid]" }
                                updatePlayerItem(uuid)
                            }
                        }

                        // The lambdas are stored before they are registered, so the instances that
                        // clearOfflineListeners and onDestroy remove are the same ones added.
                        moodListeners[uuid] = MoodListeners(
                            playListener,
                            stopListener,
                            pauseListener
                        )
                        MoodSoundPlayer.addMoodSoundPlayListener(playListener)
                        MoodSoundPlayer.addMoodSoundStopListener(stopListener)
                        MoodSoundPlayer.addMoodSoundPauseListener(pauseListener)
                    }
                    // When the device is neither bonded nor busy, the initial fetch is skipped,
                    // but the wrapper is still returned and kept. Later listener events can then
                    // refresh the item.
                    if (!device.isBtBonded() && !device.isBtBusy()) {
                        DebugLog.debug("MiniPlayersViewModel", "online() >>> skip V5 player info until connected [$uuid]")
                        return@getOrCreateWrapper wrapper
                    }
                    // isBredrConnected follows isBtBusy, the same flag the write calls below pass.
                    viewModelScope.launch(workerDispatcher) {
                        DebugLog.debug("MiniPlayersViewModel", "online() >>> requesting initial player info for V5 device [$uuid]")
                        // Requests the song, artist, volume, operation, mute and source fields in
                        // one call on the worker dispatcher. The answers reach the item through
                        // the wrapper's callback.
                        device.asyncGetDevInfoFeat(
                            arrayOf(
                                V5DevInfoFeatID.SongName,
                                V5DevInfoFeatID.ArtistName,
                                V5DevInfoFeatID.AudioVolume,
                                V5DevInfoFeatID.AudioOperation,
                                V5DevInfoFeatID.AudioMuteStatus,
                                V5DevInfoFeatID.ActiveAudioSource
                            ), device.isBtBusy()
                        )
                    }
                    wrapper
                }
                return
            }
        }
    }

    /**
     * Looks up a wrapper by uuid and calls creator only when none is found. Callers rely on the
     * creator's side effects, meaning listener registration and the add to deviceListeners. They
     * do not use the returned value.
     */
    private fun getOrCreateWrapper(
        device: BaseDevice<*, *, *, *, *, *>,
        creator: (BaseDevice<*, *, *, *, *, *>) -> DeviceListenerWrapper
    ): DeviceListenerWrapper {
        val existed = deviceListeners.find { item -> item.uuid == device.uuid }
        return existed ?: creator.invoke(device)
    }

    /**
     * Returns null for a device that was never bound, and callers then skip markActionTime.
     */
    private fun findWrapper(target: BaseDevice<*, *, *, *, *, *>): DeviceListenerWrapper? {
        return deviceListeners.find { item -> item.uuid == target.uuid }
    }

    /**
     * Sorts a copy and publishes it with setValue, so this must be called on the main thread.
     * Every path here reaches it either directly from the caller's thread or through
     * mainDispatcher.
     */
    private fun sortAndUpdateItems2(items: List<MiniPlayerState>) {
        val sorted = items.sortedWith(itemComparator)
        this.items.value = sorted
        DebugLog.debug("MiniPlayersViewModel", "sortAndUpdateItems() >>> items[${items.size}]")
    }

    /**
     * Removes every wrapper whose uuid is not in onlines, together with its device listener and
     * any mood callbacks. An empty list removes them all. For example, with wrappers for A and B
     * and onlines of [B], only A is removed. iterator.remove deletes entries during the loop
     * without a ConcurrentModificationException.
     */
    private fun clearOfflineListeners(onlines: List<BaseDevice<*, *, *, *, *, *>>) {
        val iterator = deviceListeners.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (onlines.isNotEmpty()) {
                val existed = onlines.find { it.uuid == wrapper.uuid }
                if (existed != null) {
                    continue
                }
            }
            DebugLog.debug("MiniPlayersViewModel", "clearOfflineRelatedListenerWrappers() >>> [${wrapper.uuid}]")
            val d = DeviceStore.findDevice(wrapper.uuid)
            d?.removeListener(wrapper)
            moodListeners.remove(wrapper.uuid)?.let {
                MoodSoundPlayer.removeMoodSoundPlayListener(it.playListener)
                MoodSoundPlayer.removeMoodSoundStopListener(it.stopListener)
                MoodSoundPlayer.removeMoodSoundPauseListener(it.pauseListener)
            }
            iterator.remove()
        }
    }

    /**
     * Group members are collected from the whole list first, so a CombinedDevice that appears in
     * another device's group is hidden. Input order is kept, and any type not listed is rejected.
     */
    private fun filterPlayable(devices: List<BaseDevice<*, *, *, *, *, *>>): List<BaseDevice<*, *, *, *, *, *>> {
        val members = collectGroupMembers(devices)
        val items = ArrayList<BaseDevice<*, *, *, *, *, *>>()
        for (device in devices) {
            val accept = when (device) {
                is CombinedDevice -> shouldShowDevice(device, members)
                is CalvoLinDevice -> isCalvoLinReady(device)
                is PortableV5Device -> isPortableReady(device)
                is HomeV5DeviceInfo -> isHomeV5Ready(device)
                is LuxuryV5DeviceInfo -> isLuxuryV5Ready(device)
                is CamV5DeviceInfo -> isBaseReady(device)
                is CalvoLinV5Device -> isCalvoLinV5Ready(device)
                else -> false
            }
            if (accept) {
                items.add(device)
            }
        }
        return items
    }

    /**
     * Only CombinedDevice entries in GROUP mode add members. A null anywhere in the group-info
     * chain adds an empty list.
     */
    private fun collectGroupMembers(devices: List<BaseDevice<*, *, *, *, *, *>>): List<Member> {
        val members = ArrayList<Member>()
        devices.filterIsInstance<CombinedDevice>().forEach {
            val list = if (Tools.getGroupMode(it) == GroupMode.GROUP) {
                it.getGroupInfoResponse()?.groupInfo?.groupInfo?.getGCMembers() ?: listOf()
            } else {
                listOf()
            }
            members.addAll(list)
        }
        return members
    }

    /**
     * The order of the checks matters. The three exclusions come first, so a Wi-Fi-online device
     * that is port-forward capable, a group member, or a multiroom secondary stays hidden. A
     * Wi-Fi-online device is then shown without the isReadyToPlay check.
     */
    private fun shouldShowDevice(
        device: CombinedDevice,
        members: List<Member>
    ): Boolean {
        return when {
            device.isPortForwardSupported() -> false
            isInGroup(members, device) -> false
            device.isMultiroomSecondary() -> false
            device.isWiFiOnline() -> true
            else -> device.isReadyToPlay()
        }
    }

    // 如果设备作为 GC Member 在Group中
    private fun isInGroup(members: List<Member>, device: CombinedDevice): Boolean {
        return if (members.isEmpty()) {
            false
        } else {
            members.any {
                // Either field matching is enough to treat the device as a group member.
                it.crc == device.uuid || it.id == Tools.getGroupMacNoColon(device)
            }
        }
    }

    /**
     * Requires a bonded or busy link, a device that is not discoverable, and isLegacyDevice all at
     * the same time.
     */
    private fun isCalvoLinReady(device: CalvoLinDevice): Boolean {
        return (device.isBtBonded() || device.isBtBusy())
                && !device.isBtDiscoverable() && device.isLegacyDevice()
    }

    /**
     * This rule is repeated for CamV5DeviceInfo, HomeV5DeviceInfo and LuxuryV5DeviceInfo. The link
     * must be bonded or busy, and the product config must allow a music player for the device id.
     * A null deviceId counts as not supported.
     */
    private fun isPortableReady(device: PortableV5Device): Boolean {
        val connected = device.isBtBonded() || device.isBtBusy()
        val musicPlayer = device.deviceId?.let { ProductConfigHelper.supportsMusicPlayer(it) } ?: false
        return connected && musicPlayer
    }

    private fun isBaseReady(device: CamV5DeviceInfo): Boolean {
        val connected = device.isBtBonded() || device.isBtBusy()
        val musicPlayer = device.deviceId?.let { ProductConfigHelper.supportsMusicPlayer(it) } ?: false
        return connected && musicPlayer
    }

    private fun isHomeV5Ready(device: HomeV5DeviceInfo): Boolean {
        val connected = device.isBtBonded() || device.isBtBusy()
        val musicPlayer = device.deviceId?.let { ProductConfigHelper.supportsMusicPlayer(it) } ?: false
        return connected && musicPlayer
    }

    private fun isLuxuryV5Ready(device: LuxuryV5DeviceInfo): Boolean {
        val connected = device.isBtBonded() || device.isBtBusy()
        val musicPlayer = device.deviceId?.let { ProductConfigHelper.supportsMusicPlayer(it) } ?: false
        return connected && musicPlayer
    }

    /**
     * Same as the V5 rule above, but hasBtDevice also counts as connected.
     */
    private fun isCalvoLinV5Ready(device: CalvoLinV5Device): Boolean {
        val connected = device.isBtBonded() || device.isBtBusy() || device.hasBtDevice()
        val musicPlayer = device.deviceId?.let { ProductConfigHelper.supportsMusicPlayer(it) } ?: false
        return connected && musicPlayer
    }

    /**
     * A null devices list is treated like an empty one: the list becomes empty and every wrapper
     * is cleared. meetMultiRoomCase is stored first so that toMiniItem sees the new value. The
     * list is published before stale wrappers are removed, and the LiveData writes mean this must
     * be called on the main thread.
     */
    fun updateDevices2(devices: List<BaseDevice<*, *, *, *, *, *>>?, meetMultiRoomCase: Boolean) {
        this.meetMultiRoomCase.value = meetMultiRoomCase
        val playables = devices?.let { filterPlayable(it) }

        val items = playables?.toMutableList() ?: ArrayList()
        val itemList = ArrayList<MiniPlayerState>()
        for (target in items) {
            val item = target.toMiniItem(this.meetMultiRoomCase.value == true)
            if (item != null) {
                bindDeviceListener(item)
                itemList.add(item)
            }
        }

        // Works on the built item list in a worker coroutine, while this method carries on and
        // publishes straight away.
        asyncFetchDeviceInfo(itemList)

        DebugLog.debug("MiniPlayersViewModel", "updateDevices() >>> ${Tools.toListString(itemList)} _meetMultiRoomCase[${this.meetMultiRoomCase.value}]")

        sortAndUpdateItems2(itemList)
        // The playable device list is passed here, not the item list. A playable device whose
        // toMiniItem returned null therefore keeps any wrapper it already had.
        clearOfflineListeners(items)
    }

    /**
     * Sends requests that depend on the device type, all inside one worker coroutine. The
     * PortableV5Device branch only logs, because that type's initial fetch is made in
     * bindDeviceListener.
     */
    private fun asyncFetchDeviceInfo(items: List<MiniPlayerState>) {
        viewModelScope.launch(workerDispatcher) {
            items.forEach {
                when (val d = it.device) {
                    is CombinedDevice -> {
                        if (d.isOnlyBluetoothConnected()) {
                            // V3
                            // 先检查 Gatt 是否连接, 尝试获取 Gatt 可用性
                            DebugLog.debug("MiniPlayersViewModel", "asyncFetchDeviceInfo() >>> try to gatt connect [${d.uuid}]")
                            // The GATT connect is attempted only for Bluetooth-only connections,
                            // and only when the application instance is available.
                            ZentaliaApplication.instance?.let { d.asyncInsecureGattConnect(it) }
                        }
                        if (d.isBravonixCapableDevice()) {
                            checkAndRequest2(d)
                        }
                    }

                    is BtV4DeviceValid -> {
                        // Devices where isPrimaryModel2117 is true are not asked for device info.
                        if (d.isBravonixCapableDevice() && !d.isPrimaryModel2117) {
                            d.reqDeviceInfo(d.getDeviceKind())
                        }
                    }

                    is WirelessMicDevice -> {
                        // Asks only while the OTA feature flag is off and the audio source is
                        // still unknown.
                        if (!OtaFeatureFlag.enabled && d.getAudioSource() == null) {
                            d.reqDeviceInfo(d.getDeviceKind())
                        }
                    }

                    is PortableV5Device -> {
                        // V5
                        DebugLog.debug("MiniPlayersViewModel", "asyncFetchDeviceInfo() >>> requesting player info for V5 device [${d.uuid}]")
                    }
                }
            }
        }
    }

    /**
     * Sets the sort bucket. An active device with Bluetooth online and bonded or busy gets 0, an
     * active Wi-Fi-online device gets 1, and everything else gets 2. The Bluetooth rule is checked
     * first, so a device meeting both rules gets 0.
     */
    private fun getSortPriority(device: BaseDevice<*, *, *, *, *, *>): Int {
        return when {
            device.isBtOnline() && (device.isBtBonded() || device.isBtBusy()) && device.isActive() -> 0
            device.isWiFiOnline() && device.isActive() -> 1
            else -> 2
        }
    }

    /**
     * Lower buckets come first. Within a bucket, the larger first-touch time comes first; for
     * example, 500 sorts before 300. sortedWith is stable, so items that tie fully keep their
     * input order.
     */
    private val itemComparator = Comparator<MiniPlayerState> { left, right ->
        val leftPriority = getSortPriority(left.device)
        val rightPriority = getSortPriority(right.device)
        when {
            leftPriority < rightPriority -> -1
            leftPriority > rightPriority -> 1
            left.device.getFirstTouchTimeMillis() > right.device.getFirstTouchTimeMillis() -> -1
            left.device.getFirstTouchTimeMillis() < right.device.getFirstTouchTimeMillis() -> 1
            else -> 0
        }
    }

    /**
     * distinctUntilChanged returns a new LiveData on each call, and it skips an emission when the
     * new list equals the previous one.
     */
    fun getItems(): LiveData<List<MiniPlayerState>> {
        return items.distinctUntilChanged()
    }

    /**
     * One timestamp is shared by all items, so a click on any device blocks play/pause on every
     * device for the next second.
     */
    private var lastPlayClickTime: Long = 0

    fun playOrPause2(item: MiniPlayerState) {
        val now = System.currentTimeMillis()
        // For example, after an accepted click at 10_000 ms, a click at 10_800 or exactly at
        // 11_000 is ignored, and one at 11_001 is accepted.
        if (now <= lastPlayClickTime + 1 * 1000) {
            DebugLog.debug("MiniPlayersViewModel", "playOrPause() >>> prevent frequently play pause click")
            return
        }
        lastPlayClickTime = now

        val device = item.device
        when (device) {
            is CombinedDevice -> {
                val w = findWrapper(device)
                w?.markActionTime("Action_Play_Pause")
                // decides on the play state that the session reported, as the full player does
                if ((w as? OneDeviceStateMaintainer)?.isPlaying != true) {
                    DebugLog.debug("MiniPlayersViewModel", "playOrPause() >>> device[${device.uuid}] play")
                    device.playMusic()
                } else {
                    DebugLog.debug("MiniPlayersViewModel", "playOrPause() >>> device[${device.uuid}] pause music")
                    device.pauseMusic()
                    // Pausing also sends a soundscape stop for activeSoundscapeId, which may be
                    // null.
                    if (device.isSoundScapeV2Supported()) {
                        sendCancelSoundscape(device, device.activeSoundscapeId)
                        DebugLog.debug("MiniPlayersViewModel", "playOrPause() >>> device[${device.uuid}] cancel moment")
                    }
                }
            }

            is CalvoLinDevice -> {
                val muSrcUtil = MusicSourceUtils
                // Radio sources are switched with radio stop and play commands chosen by
                // isRadioPlaying. Other sources use isActive to choose. When btDevice is null,
                // nothing is sent.
                if (muSrcUtil.isFmOrDabRadio(device)) {
                    if (muSrcUtil.isRadioPlaying(device)) {
                        DebugLog.debug("MiniPlayersViewModel", "playOrPause() >>> device[${device.uuid}] pause radio")
                        device.setRadioInfo(2, RadioInfo.Command.FunctionalityStop, null)
                    } else {
                        DebugLog.debug("MiniPlayersViewModel", "playOrPause() >>> device[${device.uuid}] play radio")
                        device.setRadioInfo(2, RadioInfo.Command.FunctionalityPlay, null)
                    }
                } else {
                    if (device.isActive()) {
                        DebugLog.debug("MiniPlayersViewModel", "playOrPause() >>> device[${device.uuid}] pause music")
                        device.btDevice?.pauseMusic(device.getDeviceKind())
                    } else {
                        DebugLog.debug("MiniPlayersViewModel", "playOrPause() >>> device[${device.uuid}] play music")
                        device.btDevice?.playMusic(device.getDeviceKind())
                    }
                }
            }

            is PortableV5Device, is HomeV5DeviceInfo, is LuxuryV5DeviceInfo, is CamV5DeviceInfo -> {
                val w = findWrapper(device)
                w?.markActionTime("Action_Play_Pause")
                // MoodSoundPlayer is shared, so any mood sound that is playing is stopped before
                // the V5 command, whatever device it started on.
                if (MoodSoundPlayer.isPlaying) {
                    DebugLog2.debug("MiniPlayersViewModel") { "playOrPause() >>> stopping mood sound for device[${(device as V5DeviceSession).uuid}]" }
                    MoodSoundPlayer.stop()
                }

                // 执行 V5 应该的播放和暂停操作
                val d = device as V5DeviceSession
                // isActive alone chooses between pause and play. Unlike the CombinedDevice branch,
                // the wrapper state is not consulted.
                val op = if (d.isActive()) {
                    DebugLog.debug("MiniPlayersViewModel", "playOrPause() >>> device[${d.uuid}] pause V5 music")
                    V5AudioOperation.Operation.PAUSE
                } else {
                    DebugLog.debug("MiniPlayersViewModel", "playOrPause() >>> device[${d.uuid}] play V5 music")
                    V5AudioOperation.Operation.PLAY
                }
                (d.btDevice as? AbstractBTDeviceInfo)?.let { it.setGattConnected(!it.isGattConnectedFlag()) }
                // The operation is written asynchronously with the isBtBusy flag, the same way the
                // volume write does it.
                d.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5AudioOperation(op)), d.isBtBusy())
                // The item is rebuilt at once from the device's current state, without waiting for
                // a listener event.
                updatePlayerItem(d.uuid ?: "")
                return
            }
        }
    }

    /**
     * Both cancelSoundScapeV2 and the CombinedDevice pause path build their PLAYBACK_STOP control
     * here.
     */
    private fun sendCancelSoundscape(device: CombinedDevice, soundscapeId: Int?) {
        DebugLog.info("MiniPlayersViewModel", "cancelSoundScapeV2() >>> device[${device.uuid}] moment[$soundscapeId]")
        device.controlSoundscapeV2(ControlSoundscapeV2(EnumSoundscapeV2Action.PLAYBACK_STOP.value, soundscapeId, "true", "true", null))
    }

    /**
     * The volume is passed on without a range check here. CalvoLin writes do not record an action
     * time, and unlisted types are ignored.
     */
    fun setVolume2(item: MiniPlayerState, volume: Int) {
        DebugLog.debug("MiniPlayersViewModel", "setVolume() >>> device[${item.device.uuid}] volume[$volume]")

        val device = item.device
        when (device) {
            is CombinedDevice -> {
                // The action time is marked on the wrapper before the write. When no wrapper
                // exists, only the write happens.
                findWrapper(device)?.markActionTime("Action_Volume")
                device.setVolumeLevel(volume)
            }
            is CalvoLinDevice -> {
                device.setVolume(device.getDeviceKind(), volume)
            }
            is PortableV5Device -> {
                findWrapper(device)?.markActionTime("Action_Volume")
                // The volume goes out as a V5 dev-info feature write with the isBtBusy flag, just
                // like the play/pause operation.
                device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5AudioVolume(volume)), device.isBtBusy())
            }
            is HomeV5DeviceInfo, is LuxuryV5DeviceInfo, is CamV5DeviceInfo -> {
                findWrapper(device)?.markActionTime("Action_Volume")
                (device as V5DeviceSession).asyncSetDevInfoFeat(arrayOf<IV5Write>(V5AudioVolume(volume)), device.isBtBusy())
            }
        }
    }

    companion object
}
