/*
 * Routes one device-info map into the view model's state. Inside `with(model)`, each known feature
 * ID is looked up and cast, and a branch runs only when a payload is present, so one map can
 * trigger several branches in the fixed order shown. Each branch updates model fields and then
 * calls notifyBravonixInfoOf, notifySourceListOf or notifyDeviceInfoOf. Subgroup info and names go
 * to the connected-group fields when connectionMode is 1 with a connected group. Otherwise they
 * are cached per selectedGroupAddress.
 */
package com.quavorio.webview.models.cam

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

    internal fun onDevFeat(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        model: CamV5AAHybridViewModel,
        listener: CamV5AAHybridViewModel.MajorDeviceListener
    ) = with(model) {
        // BravonixAssistantInfo - 获取 Bravonix 当前状态
        (devInfoMap[V5DevInfoFeatID.BravonixAssistantInfo] as? V5BravonixAssistantInfo)?.let { msg ->
            DebugLog.debug(
                "HomeBTV5AuracastAssistantHybridViewModel",
                "onDevFeat() >>> Bravonix Info: status=${msg.status}, playingSubgroup=${msg.playingSubgroupIndex}"
            )
            applyBravonixInfo(msg)
        }

        // BravonixAssistantScanControl - 获取扫描控制状态
        (devInfoMap[V5DevInfoFeatID.BravonixAssistantScanControl] as? V5BravonixAssistantScanControl)?.let { msg ->
            DebugLog.debug(
                "HomeBTV5AuracastAssistantHybridViewModel",
                "onDevFeat() >>> Scan status: action=${msg.action}, timeout=${msg.timeoutSeconds}"
            )
            // Captures the old flag before overwriting it so that only a real START-to-stopped
            // transition clears the scan caches. For example, wasPlaying true with action STOP
            // clears them, while a STOP received when already stopped does not.
            val wasPlaying = isPlaying
            isPlaying = msg.action == V5BravonixAssistantScanControl.ScanAction.START
            // Clear scanned broadcasters when scan stops
            if (wasPlaying && !isPlaying) {
                // The broadcaster list is cleared while holding its own monitor, so code
                // synchronizing on the same object never sees it half-cleared.
                synchronized(scannedBroadcasters) {
                    scannedBroadcasters.clear()
                }
                subgroupInfoByAddress.clear()
                subgroupNamesByAddress.clear()
                // With no selected address, later subgroup info is dropped and subgroup names are
                // not cached until a group is selected again.
                selectedGroupAddress = null
                DebugLog.debug(
                    "HomeBTV5AuracastAssistantHybridViewModel",
                    "onDevFeat() >>> Scan stopped - cleared scanned broadcasters list"
                )
                notifySourceListOf()
            }
            // Sent for every scan-control message, even when the scanning state did not change.
            notifyBravonixInfoOf()
        }

        // BravonixAssistantGroupInfo - 扫描到的组信息
        (devInfoMap[V5DevInfoFeatID.BravonixAssistantGroupInfo] as? V5BravonixAssistantGroupInfo)?.let { msg ->
            DebugLog.debug(
                "HomeBTV5AuracastAssistantHybridViewModel",
                "onDevFeat() >>> Group Info (Scanned): name=${msg.groupName}, address=${msg.groupAddress}, encrypted=${msg.isEncrypted}"
            )
            handleScannedGroupInfoOf(msg)
        }

        // BravonixAssistantGroupSelection - 连接/断开结果
        (devInfoMap[V5DevInfoFeatID.BravonixAssistantGroupSelection] as? V5BravonixAssistantGroupSelection)?.let { msg ->
            DebugLog.debug(
                "HomeBTV5AuracastAssistantHybridViewModel",
                "onDevFeat() >>> Group Selection: action=${msg.action}, address=${msg.address}, result=${msg.status.value.toInt() and 0xFF}"
            )
            // Only DISCONNECT changes state here; other actions are just logged. The logged result
            // masks status with 0xFF so a signed byte value of -1 prints as 255.
            if (msg.action == V5BravonixAssistantGroupSelection.GroupAction.DISCONNECT) {
                // The connected-group state is reset only when checkGroupSelectedOf accepts the
                // message.
                if (checkGroupSelectedOf(msg)) {
                    DebugLog.debug(
                        "HomeBTV5AuracastAssistantHybridViewModel",
                        "handleGroupSelectionResponse() >>> Disconnected from ${msg.address}"
                    )
                    // Mode 0 is also set when the broadcaster is disabled; mode 1 gates the
                    // connected-subgroup paths, and mode 2 is set on broadcaster enable.
                    connectionMode = 0
                    connectedGroupInfo = null
                    connectedSubgroupInfo = null
                    connectedSubgroupNames = emptyMap()
                    playingSubgroupIndex = null
                    // Both the source list and the status view are notified, because the
                    // connection and the list contents change together.
                    notifySourceListOf()
                    notifyBravonixInfoOf()
                }
            }
        }

        // BravonixAssistantSubgroupInfo - 子组信息 (满足条件时不更新列表)
        (devInfoMap[V5DevInfoFeatID.BravonixAssistantSubgroupInfo] as? V5BravonixAssistantSubgroupInfo)?.let { msg ->
            DebugLog.debug(
                "HomeBTV5AuracastAssistantHybridViewModel",
                "onDevFeat() >>> Subgroup Info: count=${msg.subgroupInfoList.size}"
            )
            // 满足条件时不更新列表，只更新连接状态
            if (connectionMode == 1 && connectedGroupInfo != null) {
                // While connected, subgroup info replaces only the connected state, and the
                // per-address cache is left unchanged.
                connectedSubgroupInfo = msg
                notifyBravonixInfoOf()
            } else {
                // 按 address 缓存
                val address = selectedGroupAddress
                // A null address means the message is dropped without any notification.
                if (address != null) {
                    subgroupInfoByAddress[address] = msg.subgroupInfoList
                    notifySourceListOf()
                }
            }
        }

        // BravonixAssistantSubgroupName - 子组名称 (满足条件时不更新列表)
        (devInfoMap[V5DevInfoFeatID.BravonixAssistantSubgroupName] as? V5BravonixAssistantSubgroupName)?.let { msg ->
            // 构建 index -> name 映射
            val namesMap = msg.subgroupNameList.associate { it.subgroupIndex to it.name }
            // 满足条件时不更新列表，只更新连接状态
            if (connectionMode == 1 && connectedGroupInfo != null) {
                // associate keeps the last name for a repeated index, so [(1,"A"),(1,"B")] yields
                // {1:"B"}.
                connectedSubgroupNames = namesMap
            } else {
                // 按 address 缓存
                selectedGroupAddress?.let { address ->
                    subgroupNamesByAddress[address] = namesMap
                }
            }
            DebugLog.debug(
                "HomeBTV5AuracastAssistantHybridViewModel",
                "onDevFeat() >>> Subgroup Name: count=${msg.subgroupNameList.size}, names=${msg.subgroupNameList.map { "${it.subgroupIndex}:${it.name}" }}"
            )
            // The same condition is checked again to choose the notification. The source list is
            // notified even when no address was selected and nothing was cached.
            if (connectionMode == 1 && connectedGroupInfo != null) {
                notifyBravonixInfoOf()
            } else {
                notifySourceListOf()
            }
        }

        // BravonixAssistantBroadcasterEnable/BroadcasterStart/BroadcasterPassword/BroadcasterName - 广播状态
        (devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterEnable] as? V5BravonixAssistantBroadcasterEnable)?.let { msg ->
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Broadcaster Enable: ${msg.isEnabled}")
            // broadcasterActive simply mirrors the device's enabled flag.
            broadcasterActive = msg.isEnabled
            // 同步更新连接模式
            if (msg.isEnabled) {
                // Enabling forces mode 2 even from mode 1. Disabling resets the mode only when it
                // was 2, so disabling while in mode 1 leaves the group connection mode as it is.
                connectionMode = 2
            } else if (connectionMode == 2) {
                connectionMode = 0
            }
            // 广播开启后主动读取详细内容
            if (broadcasterActive) {
                // Requests the start, password and name features together once broadcasting is on;
                // the second argument is the device's current busy flag.
                listener.device.asyncGetDevInfoFeat(
                    arrayOf(
                        V5DevInfoFeatID.BravonixAssistantBroadcasterStart, V5DevInfoFeatID.BravonixAssistantBroadcasterPassword, V5DevInfoFeatID.BravonixAssistantBroadcasterName
                    ),
                    listener.device.isBtBusy()
                )
            }
            // Notified on both enable and disable, after connectionMode has been updated.
            notifyBravonixInfoOf()
        }
        (devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterStart] as? V5BravonixAssistantBroadcasterStart)?.let { msg ->
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Broadcaster Start (HQ): ${msg.isStarted}")
            highQualityEnabled = msg.isStarted
            // The high-quality and standard-quality flags are always opposite, so a start value of
            // true gives HQ on and standard off.
            standardQualityEnabled = !highQualityEnabled
        }
        (devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterPassword] as? V5BravonixAssistantBroadcasterPassword)?.let { msg ->
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Broadcaster Password: ***")
            // The password is stored as received and kept out of the log line above.
            accessCode = msg.password
        }
        (devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterName] as? V5BravonixAssistantBroadcasterName)?.let { msg ->
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Broadcaster Name: ${msg.name}")
            broadcasterName = msg.name.replace("\u0000", "") // 移除空字符
            notifyBravonixInfoOf()
        }

        // AudioSourceInfo - 音频输入源能力
        (devInfoMap[V5DevInfoFeatID.AudioSourceInfo] as? V5AudioSourceInfo)?.let { msg ->
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Audio Source Info: count=${msg.audioSourceList.size}")
            // The payload is used only for its count in the log; the branch just triggers a
            // device-info refresh.
            notifyDeviceInfoOf()
        }

        // PairedBTDeviceList - 已配对蓝牙设备列表
        (devInfoMap[V5DevInfoFeatID.PairedBTDeviceList] as? V5PairedBTDeviceList)?.let { msg ->
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> Paired BT Devices: count=${msg.pairedDevices.size}")
            // Like the audio-source branch, the list itself is not stored here, only counted for
            // logging.
            notifyDeviceInfoOf()
        }

        // BTPairingMode - 蓝牙配对模式
        (devInfoMap[V5DevInfoFeatID.BTPairingMode] as? V5BTPairingMode)?.let { msg ->
            DebugLog.debug("HomeBTV5AuracastAssistantHybridViewModel", "onDevFeat() >>> BT Pairing Mode: mode=${msg.pairingMode}, timeout=${msg.timeoutSeconds}")
            // The mode and timeout are only logged before the device-info notification.
            notifyDeviceInfoOf()
        }
        // Makes the `with` block, and so onDevFeat, return Unit instead of the value of the last
        // `let`.
        Unit
    }
