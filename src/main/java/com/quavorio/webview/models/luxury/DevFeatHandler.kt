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
    // Each feature is handled on its own in this fixed order. A missing key, or a payload of
    // another type, is skipped without any effect.
    devInfoMap[V5DevInfoFeatID.BravonixAssistantInfo]?.let { payload ->
        val info = payload as? V5BravonixAssistantInfo
        info?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Bravonix Info: status=${it.status}, playingSubgroup=${it.playingSubgroupIndex}")
            LuxuryV5AAHybridViewModel.applyModelBravonixInfo(model, it)
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantScanControl]?.let { payload ->
        (payload as? V5BravonixAssistantScanControl)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Scan status: action=${it.action}, timeout=${it.timeoutSeconds}")
            // Read before setPlaying so a stop can be told apart from a repeated stop. Scan data
            // is cleared only on a real scanning-to-stopped change.
            val wasScanning: Boolean = LuxuryV5AAHybridViewModel.isPlaying(model)
            LuxuryV5AAHybridViewModel.setPlaying(model, it.action == V5BravonixAssistantScanControl.ScanAction.START)
            // Scan just stopped: drop everything collected during the scan
            if (wasScanning && !LuxuryV5AAHybridViewModel.isPlaying(model)) {
                // The broadcaster list is locked on its own instance. Any code that must not run
                // during this clear has to lock the same object.
                synchronized(LuxuryV5AAHybridViewModel.getScannedBroadcasters(model)) {
                    LuxuryV5AAHybridViewModel.getScannedBroadcasters(model).clear()
                }
                LuxuryV5AAHybridViewModel.getSubgroupsByAddress(model).clear()
                LuxuryV5AAHybridViewModel.getSubgroupNamesByAddress(model).clear()
                // Reset so later subgroup info or names are not filed under the address of a group
                // from the finished scan.
                LuxuryV5AAHybridViewModel.setLastGroupAddress(model, null)
                DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Scan stopped - cleared scanned broadcasters list")
                LuxuryV5AAHybridViewModel.notifyModelSourceList(model)
            }
            // Sent on every scan update, both start and stop, whether or not anything was cleared.
            LuxuryV5AAHybridViewModel.notifyModelInfoChanged(model)
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantGroupInfo]?.let { payload ->
        (payload as? V5BravonixAssistantGroupInfo)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Group Info (Scanned): name=${it.groupName}, address=${it.groupAddress}, encrypted=${it.isEncrypted}")
            LuxuryV5AAHybridViewModel.handleModelScannedGroup(model, it)
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantGroupSelection]?.let { payload ->
        (payload as? V5BravonixAssistantGroupSelection)?.let {
            // Only the low 8 bits of the status are logged.
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Group Selection: action=${it.action}, address=${it.address}, result=${it.status.value and 0xFF}")
            // The model is reset only for a DISCONNECT that isModelGroupEncrypted accepts. Every
            // other selection response leaves the model unchanged here.
            if (it.action == V5BravonixAssistantGroupSelection.GroupAction.DISCONNECT && LuxuryV5AAHybridViewModel.isModelGroupEncrypted(
                    model,
                    it
                )
            ) {
                DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "handleGroupSelectionResponse() >>> Disconnected from ${it.address}")
                LuxuryV5AAHybridViewModel.setConnectionMode(model, 0)
                LuxuryV5AAHybridViewModel.setConnectedGroupInfo(model, null)
                LuxuryV5AAHybridViewModel.setSubgroupInfo(model, null)
                LuxuryV5AAHybridViewModel.setSubgroupNames(model, emptyMap())
                LuxuryV5AAHybridViewModel.setPlayingSubgroupIndex(model, null)
                LuxuryV5AAHybridViewModel.notifyModelSourceList(model)
                LuxuryV5AAHybridViewModel.notifyModelInfoChanged(model)
            }
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantSubgroupInfo]?.let { payload ->
        (payload as? V5BravonixAssistantSubgroupInfo)?.let { info ->
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Subgroup Info: count=${info.subgroupInfoList.size}")
            // Mode 1 with a connected group sends subgroup data to the live group and refreshes
            // info. Otherwise the data is filed under the last scanned group address.
            if (LuxuryV5AAHybridViewModel.getConnectionMode(model) == 1 && LuxuryV5AAHybridViewModel.getConnectedGroupInfo(
                    model
                ) != null
            ) {
                LuxuryV5AAHybridViewModel.setSubgroupInfo(model, info)
                LuxuryV5AAHybridViewModel.notifyModelInfoChanged(model)
            } else {
                // With no last group address, the subgroup data is dropped.
                LuxuryV5AAHybridViewModel.getLastGroupAddress(model)?.let {
                    LuxuryV5AAHybridViewModel.getSubgroupsByAddress(model)[it] = info.subgroupInfoList
                    LuxuryV5AAHybridViewModel.notifyModelSourceList(model)
                }
            }
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantSubgroupName]?.let { payload ->
        (payload as? V5BravonixAssistantSubgroupName)?.let { info ->
            val namesMap: Map<Int, String> = info.subgroupNameList
                .associate { it.subgroupIndex to it.name }

            if (LuxuryV5AAHybridViewModel.getConnectionMode(model) == 1 && LuxuryV5AAHybridViewModel.getConnectedGroupInfo(
                    model
                ) != null
            ) {
                LuxuryV5AAHybridViewModel.setSubgroupNames(model, namesMap)
            } else {
                LuxuryV5AAHybridViewModel.getLastGroupAddress(model)?.let {
                    LuxuryV5AAHybridViewModel.getSubgroupNamesByAddress(model)[it] = namesMap
                }
            }
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Subgroup Name: count=${info.subgroupNameList.size}, names=${info.subgroupNameList.map { "${it.subgroupIndex}:${it.name}" }}")
            // Same test as the storage step above, so the notification always matches where the
            // names were stored.
            if (LuxuryV5AAHybridViewModel.getConnectionMode(model) == 1 && LuxuryV5AAHybridViewModel.getConnectedGroupInfo(
                    model
                ) != null
            ) {
                LuxuryV5AAHybridViewModel.notifyModelInfoChanged(model)
            } else {
                LuxuryV5AAHybridViewModel.notifyModelSourceList(model)
            }
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterEnable]?.let { payload ->
        (payload as? V5BravonixAssistantBroadcasterEnable)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Broadcaster Enable: ${it.isEnabled}")
            LuxuryV5AAHybridViewModel.setBroadcasterActive(model, it.isEnabled)
            // Enabling forces mode 2. Disabling resets the mode to 0 only while it is still 2, so
            // mode 1 from a group connection survives.
            if (it.isEnabled) {
                LuxuryV5AAHybridViewModel.setConnectionMode(model, 2)
            } else if (LuxuryV5AAHybridViewModel.getConnectionMode(model) == 2) {
                LuxuryV5AAHybridViewModel.setConnectionMode(model, 0)
            }
            // Start, password and name are queried only while the broadcaster is active. Their
            // replies come back through this handler.
            if (LuxuryV5AAHybridViewModel.isBroadcasterActive(model)) {
                listener.device.asyncGetDevInfoFeat(
                    arrayOf(
                        V5DevInfoFeatID.BravonixAssistantBroadcasterStart,
                        V5DevInfoFeatID.BravonixAssistantBroadcasterPassword,
                        V5DevInfoFeatID.BravonixAssistantBroadcasterName
                    ),
                    listener.device.isBtBusy
                )
            }
            LuxuryV5AAHybridViewModel.notifyModelInfoChanged(model)
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterStart]?.let { payload ->
        (payload as? V5BravonixAssistantBroadcasterStart)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Broadcaster Start (HQ): ${it.isStarted}")
            LuxuryV5AAHybridViewModel.setHighQuality(model, it.isStarted)
            // Standard quality is always the inverse of high quality, so exactly one of them is
            // set.
            LuxuryV5AAHybridViewModel.setStandardQuality(
                model,
                !LuxuryV5AAHybridViewModel.isHighQuality(model)
            )
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterPassword]?.let { payload ->
        (payload as? V5BravonixAssistantBroadcasterPassword)?.let {
            // Only the receipt is logged, never the password value.
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Broadcaster Password received")
            LuxuryV5AAHybridViewModel.setAccessCode(model, it.password)
        }
    }
    devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterName]?.let { payload ->
        (payload as? V5BravonixAssistantBroadcasterName)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Broadcaster Name: ${it.name}")
            LuxuryV5AAHybridViewModel.setBroadcasterName(model, it.name.replace("\u0000", ""))
            LuxuryV5AAHybridViewModel.notifyModelInfoChanged(model)
        }
    }
    devInfoMap[V5DevInfoFeatID.AudioSourceInfo]?.let { payload ->
        (payload as? V5AudioSourceInfo)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Audio Source Info: count=${it.audioSourceList.size}")
            // Nothing from this payload is stored here; it only triggers a device info refresh.
            // The same applies to the paired list and the pairing mode.
            LuxuryV5AAHybridViewModel.notifyModelDeviceInfo(model)
        }
    }
    devInfoMap[V5DevInfoFeatID.PairedBTDeviceList]?.let { payload ->
        (payload as? V5PairedBTDeviceList)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Paired BT Devices: count=${it.pairedDevices.size}")
            LuxuryV5AAHybridViewModel.notifyModelDeviceInfo(model)
        }
    }
    devInfoMap[V5DevInfoFeatID.BTPairingMode]?.let { payload ->
        (payload as? V5BTPairingMode)?.let {
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> BT Pairing Mode: mode=${it.pairingMode}, timeout=${it.timeoutSeconds}")
            LuxuryV5AAHybridViewModel.notifyModelDeviceInfo(model)
        }
    }
}
