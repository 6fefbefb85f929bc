/*
 * Takes one map of device feature payloads keyed by feature ID, applies each recognised entry to
 * the view model's fields and then asks the model to refresh the info panel, the source list or
 * the device info. Each key is checked on its own, in a fixed order, so one map can update several
 * features in a single call. The branches share state on the model: `connectionMode`,
 * `connectedGroupInfo` and `lastGroupAddress` decide whether subgroup data belongs to the current
 * connection or to the scan cache keyed by address. When the broadcaster is enabled, this function
 * asks the device for the broadcaster start, password and name features.
 */
package com.quavorio.webview.models.luxury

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

/**
 * Applies the Bravonix assistant and Bluetooth feature updates reported by the major device
 * to the view model state and refreshes the affected parts of the page.
 */
internal inline fun handleDevFeat(
    devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
    model: LuxuryV5AAHybridViewModel,
    listener: LuxuryV5AAHybridViewModel.MajorDeviceListener
) {
    // A payload whose runtime type does not match its key fails the safe cast and is skipped with
    // no log and no notification. The same holds for every branch below.
    devInfoMap[V5DevInfoFeatID.BravonixAssistantInfo]?.let { payload ->
        val info = payload as? V5BravonixAssistantInfo
        info?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Bravonix Info: status=${it.status}, playingSubgroup=${it.playingSubgroupIndex}")
            model.handleBravonixAssistantInfo(it)
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantScanControl]?.let { payload ->
        (payload as? V5BravonixAssistantScanControl)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Scan status: action=${it.action}, timeout=${it.timeoutSeconds}")
            // The old value is read before it is overwritten so that a START to non-START change
            // can be seen. Any action other than START counts as not scanning.
            val wasScanning: Boolean = model.playing
            model.playing = it.action == V5BravonixAssistantScanControl.ScanAction.START
            // Scan just stopped: drop everything collected during the scan
            if (wasScanning && !model.playing) {
                synchronized(model.scannedBroadcasters) {
                    model.scannedBroadcasters.clear()
                }
                model.subgroupsByAddress.clear()
                model.subgroupNamesByAddress.clear()
                // Clearing `lastGroupAddress` means that subgroup info or names arriving after the
                // scan, while not connected in mode 1, are dropped instead of cached.
                model.lastGroupAddress = null
                DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Scan stopped - cleared scanned broadcasters list")
                model.notifySourceListChanged()
            }
            // The info panel is refreshed for every scan-control payload. The source list is
            // refreshed only when a scan has just ended.
            model.notifyBravonixInfoChanged()
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantGroupInfo]?.let { payload ->
        (payload as? V5BravonixAssistantGroupInfo)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Group Info (Scanned): name=${it.groupName}, address=${it.groupAddress}, encrypted=${it.isEncrypted}")
            model.handleScannedGroupInfo(it)
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantGroupSelection]?.let { payload ->
        (payload as? V5BravonixAssistantGroupSelection)?.let {
            // `and 0xFF` logs the status as unsigned (0–255), so a byte of -1 shows as 255.
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Group Selection: action=${it.action}, address=${it.address}, result=${it.status.value.toInt() and 0xFF}")
            // State is reset only for a DISCONNECT for which `isHighQuality` returns true. Every
            // other selection payload changes nothing here.
            if (it.action == V5BravonixAssistantGroupSelection.GroupAction.DISCONNECT && model.isHighQuality(it)
            ) {
                DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "handleGroupSelectionResponse() >>> Disconnected from ${it.address}")
                // Clearing mode and all connected-group fields here makes the subgroup branches
                // below route later payloads to the per-address caches.
                model.connectionMode = 0
                model.connectedGroupInfo = null
                model.subgroupInfo = null
                model.subgroupNames = emptyMap()
                model.playingSubgroupIndex = null
                model.notifySourceListChanged()
                model.notifyBravonixInfoChanged()
            }
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantSubgroupInfo]?.let { payload ->
        (payload as? V5BravonixAssistantSubgroupInfo)?.let { info ->
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Subgroup Info: count=${info.subgroupInfoList.size}")
            // Mode 1 with a connected group stores the list as the current subgroups. Otherwise it
            // is cached under the last scanned group. For example, after group info for address A,
            // the list goes into `subgroupsByAddress[A]`. With no `lastGroupAddress` the payload
            // is dropped and nothing is notified.
            if (model.connectionMode == 1 && model.connectedGroupInfo != null
            ) {
                model.subgroupInfo = info
                model.notifyBravonixInfoChanged()
            } else {
                model.lastGroupAddress?.let {
                    model.subgroupsByAddress[it] = info.subgroupInfoList
                    model.notifySourceListChanged()
                }
            }
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantSubgroupName]?.let { payload ->
        (payload as? V5BravonixAssistantSubgroupName)?.let { info ->
            val namesMap: Map<Int, String> = info.subgroupNameList
                .associate { it.subgroupIndex to it.name }

            if (model.connectionMode == 1 && model.connectedGroupInfo != null
            ) {
                model.subgroupNames = namesMap
            } else {
                model.lastGroupAddress?.let {
                    model.subgroupNamesByAddress[it] = namesMap
                }
            }
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Subgroup Name: count=${info.subgroupNameList.size}, names=${info.subgroupNameList.map { "${it.subgroupIndex}:${it.name}" }}")
            // This uses the same routing test as above. Unlike the subgroup info branch, the
            // source list is notified even when `lastGroupAddress` was null and nothing was
            // stored.
            if (model.connectionMode == 1 && model.connectedGroupInfo != null
            ) {
                model.notifyBravonixInfoChanged()
            } else {
                model.notifySourceListChanged()
            }
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterEnable]?.let { payload ->
        (payload as? V5BravonixAssistantBroadcasterEnable)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Broadcaster Enable: ${it.isEnabled}")
            // Enabling always forces mode 2. Disabling resets to 0 only if the mode was 2, so a
            // mode 1 connection survives a disable.
            model.broadcasterActive = it.isEnabled
            if (it.isEnabled) {
                model.connectionMode = 2
            } else if (model.connectionMode == 2) {
                model.connectionMode = 0
            }
            if (model.broadcasterActive) {
                // The three broadcaster features are requested only while the broadcaster is
                // active. The busy flag from `isBtBusy()` is passed through as the second
                // argument.
                listener.device.asyncGetDevInfoFeat(
                    arrayOf(
                        V5DevInfoFeatID.BravonixAssistantBroadcasterStart,
                        V5DevInfoFeatID.BravonixAssistantBroadcasterPassword,
                        V5DevInfoFeatID.BravonixAssistantBroadcasterName
                    ),
                    listener.device.isBtBusy()
                )
            }
            model.notifyBravonixInfoChanged()
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterStart]?.let { payload ->
        (payload as? V5BravonixAssistantBroadcasterStart)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Broadcaster Start (HQ): ${it.isStarted}")
            // `standardQuality` is kept as the exact opposite of `highQuality`. No notification is
            // sent, so the page sees the change at the next refresh.
            model.highQuality = it.isStarted
            model.standardQuality = !model.highQuality
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterPassword]?.let { payload ->
        (payload as? V5BravonixAssistantBroadcasterPassword)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Broadcaster Password received")
            // The password is stored without being logged and without a refresh.
            model.accessCode = it.password
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterName]?.let { payload ->
        (payload as? V5BravonixAssistantBroadcasterName)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Broadcaster Name: ${it.name}")
            model.broadcasterName = it.name.replace("\u0000", "")
            model.notifyBravonixInfoChanged()
        }
    }
    // The payloads of the last three features are only logged. Each one calls `notifyDeviceInfo`,
    // so a map holding all three refreshes the device info three times.
    devInfoMap[V5DevInfoFeatID.AudioSourceInfo]?.let { payload ->
        (payload as? V5AudioSourceInfo)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Audio Source Info: count=${it.audioSourceList.size}")
            model.notifyDeviceInfo()
        }
    }
    devInfoMap[V5DevInfoFeatID.PairedBTDeviceList]?.let { payload ->
        (payload as? V5PairedBTDeviceList)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Paired BT Devices: count=${it.pairedDevices.size}")
            model.notifyDeviceInfo()
        }
    }
    devInfoMap[V5DevInfoFeatID.BTPairingMode]?.let { payload ->
        (payload as? V5BTPairingMode)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> BT Pairing Mode: mode=${it.pairingMode}, timeout=${it.timeoutSeconds}")
            model.notifyDeviceInfo()
        }
    }
}
