/*
 * Applies one batch of device feature payloads, keyed by feature ID, to the hybrid view model's
 * state. The extension looks up each feature it knows, casts it safely to its payload class and
 * passes it to a local handler, in a fixed order: assistant info, scan control, scanned group,
 * group selection, subgroup info and names, the four broadcaster fields, then device-level lists
 * and mic status. Handlers change shared view model fields such as isPlaying, mode, selectedGroup,
 * selectedAddress and the per-address subgroup caches. They then call refreshSourceList,
 * refreshBravonixInfo or refreshDeviceInfo to publish the result.
 */
package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioSourceInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterEnable
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterName
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterPassword
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterStart
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupSelection
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantScanControl
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupName
import com.quavorio.v5protocol.bean.devinfofeat.V5BTPairingMode
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5PairedBTDeviceList
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.webview.BravonixAssistantHybridActivity

/**
 * The map may hold any subset of features. An entry whose payload is not the expected class fails
 * the as? cast and is skipped like a missing key.
 */
internal fun V5BravonixAssistantHybridViewModel.handleDevFeatures(
    devFeatMap: Map<V5DevInfoFeatID, IV5Payload>,
    majorDeviceListener: V5BravonixAssistantHybridViewModel.MajorDeviceListener
) {
    fun handleScanControlUpdate(scanControl: V5BravonixAssistantScanControl) {
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> Scan status: action=${scanControl.action}, timeout=${scanControl.timeoutSeconds}"
        )
        // The old value is captured before it is overwritten, so caches are cleared only on a
        // START to non-START transition. A stop that arrives while not playing leaves them as they
        // are.
        val wasPlaying = isPlaying
        isPlaying = scanControl.action == V5BravonixAssistantScanControl.ScanAction.START

        if (wasPlaying && !isPlaying) {
            // scannedBroadcasters is cleared under its own monitor, while the two address maps are
            // cleared without a lock.
            synchronized(scannedBroadcasters) {
                scannedBroadcasters.clear()
            }
            subgroupInfosByAddress.clear()
            subgroupNamesByAddress.clear()
            // With selectedAddress null, the non-selected branches of the subgroup handlers store
            // nothing until an address is set again.
            selectedAddress = null
            DebugLog.debug("V5AuracastAssistantHybridViewModel", "onDevFeat() >>> Scan stopped - cleared scanned broadcasters list")
            refreshSourceList()
        }

        // This runs for every scan control message, whether or not the playing state changed.
        refreshBravonixInfo()
    }

    fun handleScannedGroupInfoUpdate(groupInfo: V5BravonixAssistantGroupInfo) {
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> Group Info (Scanned): name=${groupInfo.groupName}, address=${groupInfo.groupAddress}, encrypted=${groupInfo.isEncrypted}"
        )
        onScannedGroupInfo(groupInfo)
    }

    fun handleGroupSelectionResponse(groupSelection: V5BravonixAssistantGroupSelection) {
        // The status is masked to its low eight bits so it logs as 0 to 255; a value of -1 logs as
        // 255.
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> Group Selection: action=${groupSelection.action}, address=${groupSelection.address}, result=${groupSelection.status.value.toInt() and 0xFF}"
        )
        // Only DISCONNECT changes state. Every other action is only logged.
        if (groupSelection.action == V5BravonixAssistantGroupSelection.GroupAction.DISCONNECT) {
            // A disconnect that isSelectionActive rejects leaves every cache and field untouched.
            if (!isSelectionActive(groupSelection)) {
                return
            }
            DebugLog.debug("V5AuracastAssistantHybridViewModel", "handleGroupSelectionResponse() >>> Disconnected from ${groupSelection.address}")
            synchronized(scannedBroadcasters) {
                // Addresses are compared through isSameAddress rather than ==, so all three
                // removals match entries the same way.
                scannedBroadcasters.removeAll { isSameAddress(it.groupAddress, groupSelection.address) }
            }
            subgroupInfosByAddress.keys.removeAll { isSameAddress(it, groupSelection.address) }
            subgroupNamesByAddress.keys.removeAll { isSameAddress(it, groupSelection.address) }
            // The selected-group state is reset as a whole: mode, group, subgroup info, names and
            // playing index. Both refreshes then run.
            mode = 0
            selectedGroup = null
            subgroupInfo = null
            subgroupNames = emptyMap()
            playingSubgroupIndex = null
            refreshSourceList()
            refreshBravonixInfo()
        }
    }

    fun handleSubgroupInfoUpdate(subgroupInfoMessage: V5BravonixAssistantSubgroupInfo) {
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> Subgroup Info: count=${subgroupInfoMessage.subgroupInfoList.size}"
        )
        // mode 1 with a non-null selectedGroup routes the message to the selected group. Otherwise
        // it is cached under selectedAddress, and if that is null the message is dropped with no
        // refresh.
        if (mode == 1 && selectedGroup != null) {
            subgroupInfo = subgroupInfoMessage
            refreshBravonixInfo()
        } else {
            selectedAddress?.let {
                subgroupInfosByAddress[it] = subgroupInfoMessage.subgroupInfoList
                refreshSourceList()
            }
        }
    }

    fun handleSubgroupNameUpdate(subgroupNameMessage: V5BravonixAssistantSubgroupName) {
        // LinkedHashMap keeps arrival order. If an index repeats, its last name wins.
        val nextNames = LinkedHashMap<Int, String>()
        subgroupNameMessage.subgroupNameList.forEach { nameInfo ->
            nextNames[nameInfo.subgroupIndex] = nameInfo.name
        }

        // Routing matches handleSubgroupInfoUpdate. When selectedAddress is null the names are
        // discarded, but the source list below is still refreshed.
        if (mode == 1 && selectedGroup != null) {
            subgroupNames = nextNames
        } else {
            selectedAddress?.let {
                subgroupNamesByAddress[it] = nextNames
            }
        }

        val names = subgroupNameMessage.subgroupNameList.map { "${it.subgroupIndex}:${it.name}" }
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> Subgroup Name: count=${subgroupNameMessage.subgroupNameList.size}, names=$names"
        )
        // The source list is refreshed in both branches. Bravonix info is refreshed only for the
        // selected group.
        if (mode == 1 && selectedGroup != null) {
            refreshBravonixInfo()
            refreshSourceList()
        } else {
            refreshSourceList()
        }
    }

    fun handleBroadcasterEnableUpdate(broadcasterEnable: V5BravonixAssistantBroadcasterEnable) {
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> Broadcaster Enable: ${broadcasterEnable.isEnabled}"
        )
        broadcasting = broadcasterEnable.isEnabled
        // Enabling always sets mode 2. Disabling resets mode to 0 only when it was 2, so mode 1
        // survives a disable.
        if (broadcasterEnable.isEnabled) {
            mode = 2
        } else if (mode == 2) {
            mode = 0
        }
        if (broadcasting) {
            // The three broadcaster features are requested only while broadcasting. Their replies
            // come back through this function to the handlers below; the second argument passes
            // the current isBtBusy result.
            majorDeviceListener.device.asyncGetDevInfoFeat(
                arrayOf(
                    V5DevInfoFeatID.BravonixAssistantBroadcasterStart,
                    V5DevInfoFeatID.BravonixAssistantBroadcasterPassword,
                    V5DevInfoFeatID.BravonixAssistantBroadcasterName),
                majorDeviceListener.device.isBtBusy()
            )
        }
        refreshBravonixInfo()
    }

    fun handleBroadcasterStartUpdate(broadcasterStart: V5BravonixAssistantBroadcasterStart) {
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> Broadcaster Start (HQ): ${broadcasterStart.isStarted}"
        )
        // hq and sq are always set as opposites.
        hq = broadcasterStart.isStarted
        sq = !hq
    }

    fun handleBroadcasterPasswordUpdate(password: V5BravonixAssistantBroadcasterPassword) {
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> Broadcaster Password: ***"
        )
        // This handler, like the start handler, does not refresh. The new values are published by
        // the next refreshBravonixInfo call, which in the same batch comes from the name handler
        // when a name is present.
        accessCode = password.password
    }

    fun handleBroadcasterNameUpdate(name: V5BravonixAssistantBroadcasterName) {
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> Broadcaster Name: ${name.name}"
        )
        broadcasterName = name.name.replace("\u0000", "")
        refreshBravonixInfo()
    }

    fun handleAudioSourceInfoUpdate(audioSourceInfo: V5AudioSourceInfo) {
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> Audio Source Info: count=${audioSourceInfo.audioSourceList.size}"
        )
        // This handler and the two after it use the payload only for logging, so a batch holding
        // all three calls refreshDeviceInfo three times.
        refreshDeviceInfo()
    }

    fun handlePairedBTDeviceListUpdate(pairedDeviceList: V5PairedBTDeviceList) {
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> Paired BT Devices: count=${pairedDeviceList.pairedDevices.size}"
        )
        refreshDeviceInfo()
    }

    fun handleBTPairingModeUpdate(pairingMode: V5BTPairingMode) {
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> BT Pairing Mode: mode=${pairingMode.pairingMode}, timeout=${pairingMode.timeoutSeconds}"
        )
        refreshDeviceInfo()
    }

    fun handleMicConnectionStatusUpdate(micConnectionStatus: V5PortableMicConnectionStatus) {
        // If getBtDevice returns null, multiroomSync is not set, but the activity is still
        // finished below when enable is true.
        majorDeviceListener.device.getBtDevice()?.multiroomSync = micConnectionStatus.enable
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> Mic Connection Status: enable=${micConnectionStatus.enable}"
        )

        // if micConnectionStatus is true, always close BravonixAssistantHybridActivity
        if (micConnectionStatus.enable) {
            // If activityRef is cleared or holds another type, the safe cast yields null and
            // nothing is finished.
            DebugLog.info(
                "V5AuracastAssistantHybridViewModel",
                "onDevFeat() >>> MicConnectionStatus is true, finishing BravonixAssistantHybridActivity"
            )
            (activityRef.get() as? BravonixAssistantHybridActivity)?.finish()
        }
    }

    // Bravonix info is applied before all other features, so the later handlers run after
    // onBravonixInfo.
    val bravonixInfo = devFeatMap[V5DevInfoFeatID.BravonixAssistantInfo] as? V5BravonixAssistantInfo
    if (bravonixInfo != null) {
        DebugLog.debug(
            "V5AuracastAssistantHybridViewModel",
            "onDevFeat() >>> Bravonix Info: status=${bravonixInfo.status}, " +
                    "playingSubgroup=${bravonixInfo.playingSubgroupIndex}"
        )
        onBravonixInfo(bravonixInfo)
    }

    // Scan control runs before group selection and subgroup handling, so a stop in the same batch
    // has already cleared the caches they use.
    val scanControl = devFeatMap[V5DevInfoFeatID.BravonixAssistantScanControl] as? V5BravonixAssistantScanControl
    if (scanControl != null) {
        handleScanControlUpdate(scanControl)
    }

    val scannedGroupInfo = devFeatMap[V5DevInfoFeatID.BravonixAssistantGroupInfo] as? V5BravonixAssistantGroupInfo
    if (scannedGroupInfo != null) {
        handleScannedGroupInfoUpdate(scannedGroupInfo)
    }

    val groupSelection = devFeatMap[V5DevInfoFeatID.BravonixAssistantGroupSelection] as? V5BravonixAssistantGroupSelection
    if (groupSelection != null) {
        handleGroupSelectionResponse(groupSelection)
    }

    // Example: a batch with a scan stop (wasPlaying true) and subgroup info while mode is 0. The
    // stop sets selectedAddress to null, so this info is dropped.
    val subgroupInfoMessage = devFeatMap[V5DevInfoFeatID.BravonixAssistantSubgroupInfo] as? V5BravonixAssistantSubgroupInfo
    if (subgroupInfoMessage != null) {
        handleSubgroupInfoUpdate(subgroupInfoMessage)
    }

    val subgroupNameMessage = devFeatMap[V5DevInfoFeatID.BravonixAssistantSubgroupName] as? V5BravonixAssistantSubgroupName
    if (subgroupNameMessage != null) {
        handleSubgroupNameUpdate(subgroupNameMessage)
    }

    (devFeatMap[V5DevInfoFeatID.BravonixAssistantBroadcasterEnable] as? V5BravonixAssistantBroadcasterEnable)?.let {
        // Enable runs before start, password and name, so a newly set mode 2 is already in place
        // when those fields arrive.
        handleBroadcasterEnableUpdate(it)
    }

    (devFeatMap[V5DevInfoFeatID.BravonixAssistantBroadcasterStart] as? V5BravonixAssistantBroadcasterStart)?.let {
        handleBroadcasterStartUpdate(it)
    }

    (devFeatMap[V5DevInfoFeatID.BravonixAssistantBroadcasterPassword] as? V5BravonixAssistantBroadcasterPassword)?.let {
        handleBroadcasterPasswordUpdate(it)
    }

    (devFeatMap[V5DevInfoFeatID.BravonixAssistantBroadcasterName] as? V5BravonixAssistantBroadcasterName)?.let {
        handleBroadcasterNameUpdate(it)
    }

    (devFeatMap[V5DevInfoFeatID.AudioSourceInfo] as? V5AudioSourceInfo)?.let {
        handleAudioSourceInfoUpdate(it)
    }

    (devFeatMap[V5DevInfoFeatID.PairedBTDeviceList] as? V5PairedBTDeviceList)?.let {
        handlePairedBTDeviceListUpdate(it)
    }

    (devFeatMap[V5DevInfoFeatID.BTPairingMode] as? V5BTPairingMode)?.let {
        handleBTPairingModeUpdate(it)
    }

    (devFeatMap[V5DevInfoFeatID.MicConnectionStatus] as? V5PortableMicConnectionStatus)?.let {
        // Mic status is handled last, so every other update in the batch is applied before the
        // activity may be finished.
        handleMicConnectionStatusUpdate(it)
    }
}
