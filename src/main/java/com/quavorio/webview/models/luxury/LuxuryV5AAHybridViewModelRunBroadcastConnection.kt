/*
 * Connects the device's broadcast assistant to a broadcast group, with or without an access code,
 * or disconnects it, and then updates the view model from the device's answer. The requested
 * action comes from the params. A subgroup-play write and a group-selection write go out together,
 * and a one-shot listener turns the first non-notify group-selection payload into the awaited
 * result. On a successful connect, the connected group, playing subgroup and cached subgroup data
 * are stored and fresh subgroup data is requested. A failed connect clears that state, and any
 * other answered action clears the scan caches and restarts scanning.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupSelection
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantScanControl
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.webview.JSConnectBravonixParams
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

internal suspend fun LuxuryV5AAHybridViewModel.runBroadcastConnection(
    connectBravonixParams: JSConnectBravonixParams,
    deviceLocal: LuxuryV5DeviceInfo,
    callback: (code: String?, msg: String?, data: JSONObject?) -> Unit
) {
    // Any action value other than 1 disconnects, for example 0 or 2. A blank access code such as "
    // " counts as no password.
    val action = when {
        connectBravonixParams.action != 1 -> V5BravonixAssistantGroupSelection.GroupAction.DISCONNECT
        !connectBravonixParams.accessCode.isNullOrBlank() ->
            V5BravonixAssistantGroupSelection.GroupAction.CONNECT_WITH_PASSWORD
        else -> V5BravonixAssistantGroupSelection.GroupAction.CONNECT_WITHOUT_PASSWORD
    }
    val targetAddress = resolveGroupAddress(connectBravonixParams.id)
    // Only connect actions need an address, so a disconnect goes ahead even when the id resolves
    // to a blank address.
    if (action != V5BravonixAssistantGroupSelection.GroupAction.DISCONNECT && targetAddress.isBlank()) {
        DebugLog.warn(
            "HomeBTV5AuracastAssistantHybridViewModel",
            "handleChangeBravonixBroadcastConnection() >>> missing target group address for connect action"
        )
        callback("-1", null, null)
        return
    }
    // The source value is used only in the log below. The resolved type is cached and also reused
    // later when no scanned broadcaster matches the answer.
    val (addrType, addrTypeSource) = resolveConnectedAddressType(targetAddress)
    cacheAddressType(targetAddress, addrType)
    val normalizedTarget = normalizeAddress(targetAddress)
    DebugLog.debug(
        "HomeBTV5AuracastAssistantHybridViewModel",
        "handleChangeBravonixBroadcastConnection() >>> resolved targetAddress=$targetAddress, normalized=$normalizedTarget, addressType=0x${addrType.toString(16).padStart(2, '0')} from=$addrTypeSource"
    )

    // The access code is sent only for the password action, so a code cannot ride along with a
    // disconnect.
    val groupSelection = V5BravonixAssistantGroupSelection(
        action = action,
        addressType = addrType.toByte(),
        address = targetAddress,
        status = resolveGroupStatus(),
        accessCode = if (action == V5BravonixAssistantGroupSelection.GroupAction.CONNECT_WITH_PASSWORD)
            connectBravonixParams.accessCode else null
    )

    // The subgroup-play request comes before the group selection in the write array.
    val subgroupPlay = buildSubgroupPlay(connectBravonixParams, action)

    val deferred = CompletableDeferred<V5BravonixAssistantGroupSelection?>()
    val groupSelectionListener = object : V5Listener {
        // After a timeout the deferred may already be cancelled, so isActive keeps a late answer
        // from completing it again.
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            // Only the write response completes the wait, not a notification
            val feat = devInfoMap[V5DevInfoFeatID.BravonixAssistantGroupSelection]
            if (!isNotify && feat is V5BravonixAssistantGroupSelection) {
                // The listener removes itself on its first match, so later answers cannot reach
                // this call.
                deviceLocal.removeListener(this)
                if (deferred.isActive) deferred.complete(feat)
            }
        }
    }

    var groupSelection2: V5BravonixAssistantGroupSelection? = null
    try {
        // The listener is registered before the write so that a quick answer is not missed.
        deviceLocal.addListener(groupSelectionListener)
        deviceLocal.asyncSetDevInfoFeat(
            arrayOf<IV5Write>(subgroupPlay, groupSelection),
            deviceLocal.isBtBusy()
        )
        // The wait lasts at most 6000 ms. A timeout or any other throwable except cancellation of
        // the caller leaves groupSelection2 null, which is reported as "-1".
        groupSelection2 = withTimeout(6000) { deferred.await() }
    } catch (e: Throwable) {
        // On success the listener has already removed itself, so this removal covers the timeout
        // and failure paths.
        deviceLocal.removeListener(groupSelectionListener)
        // Only the caller's own cancellation is rethrown, and in that case no callback is made.
        if (e is CancellationException && e !is TimeoutCancellationException) throw e
    }

    if (groupSelection2 != null) {
        DebugLog.debug(
            "HomeBTV5AuracastAssistantHybridViewModel",
            "handleGroupSelectionResponse() >>> connection from ${groupSelection2.action}"
        )
        // The branch follows the action echoed in the device's answer, not the action that was
        // requested.
        when (groupSelection2.action) {
            V5BravonixAssistantGroupSelection.GroupAction.CONNECT_WITHOUT_PASSWORD,
            V5BravonixAssistantGroupSelection.GroupAction.CONNECT_WITH_PASSWORD -> {
                DebugLog.debug(
                    "HomeBTV5AuracastAssistantHybridViewModel",
                    "handleGroupSelectionResponse() >>> Connect response address=${groupSelection2.address}, result=${(groupSelection2.status.value.toInt() and 0xFF)}"
                )
                if (isHighQuality(groupSelection2)) {
                    connectionMode = 1
                    // An id outside 0..254 is stored as null, for example 255 or -1.
                    val subgroupIndex = connectBravonixParams.subGroupId?.takeIf { it in 0..254 }
                    playingSubgroupIndex = subgroupIndex
                    // The lookup holds the list's lock while matching the answer's address with
                    // sameModelAddress against each scanned group address.
                    val connectedFromScan = synchronized(scannedBroadcasters) {
                        scannedBroadcasters.firstOrNull {
                            sameModelAddress(
                                it.groupAddress,
                                groupSelection2.address
                            )
                        }
                    }
                    if (connectedFromScan != null) {
                        connectedGroupInfo = connectedFromScan
                        cacheAddressType(
                            connectedFromScan.groupAddress,
                            connectedFromScan.addressType.value.toInt()
                        )
                        DebugLog.debug(
                            "HomeBTV5AuracastAssistantHybridViewModel",
                            "handleGroupSelectionResponse() >>> Stored connected group: ${connectedFromScan.groupName}"
                        )
                    } else {
                        // With no scanned match, the type resolved before the write is cached
                        // under the answer's address.
                        cacheAddressType(groupSelection2.address, addrType)
                    }

                    // The cached subgroups and names are looked up by the answer's exact address
                    // string. Missing or empty entries leave the current values as they are.
                    val cachedSubgroups = subgroupsByAddress[groupSelection2.address]
                    if (!cachedSubgroups.isNullOrEmpty()) {
                        subgroupInfo = V5BravonixAssistantSubgroupInfo(cachedSubgroups)
                    }
                    val cachedNames = subgroupNamesByAddress[groupSelection2.address]
                    if (!cachedNames.isNullOrEmpty()) {
                        subgroupNames = cachedNames
                    }

                    // Fresh subgroup info and names are requested, but the callback does not wait
                    // for them.
                    deviceLocal.asyncGetDevInfoFeat(
                        arrayOf(
                            V5DevInfoFeatID.BravonixAssistantSubgroupInfo,
                            V5DevInfoFeatID.BravonixAssistantSubgroupName
                        ),
                        deviceLocal.isBtBusy()
                    )
                    callback("0", null, null)
                } else {
                    // A rejected connect clears the connection state so no stale group or subgroup
                    // stays visible.
                    connectedGroupInfo = null
                    subgroupInfo = null
                    subgroupNames = emptyMap()
                    playingSubgroupIndex = null
                    DebugLog.warn(
                        "HomeBTV5AuracastAssistantHybridViewModel",
                        "handleGroupSelectionResponse() >>> Connect failed, result=${(groupSelection2.status.value.toInt() and 0xFF)}"
                    )
                    callback("-1", null, null)
                }
            }
            else -> {
                // This branch covers a disconnect answer and any action other than the two connect
                // kinds. The scan is restarted after the local caches are cleared.
                val restartScan = V5BravonixAssistantScanControl(
                    V5BravonixAssistantScanControl.ScanAction.START,
                    60
                    )
                scannedBroadcasters.clear()
                subgroupsByAddress.clear()
                subgroupNamesByAddress.clear()
                lastGroupAddress = null
                deviceLocal.asyncSetDevInfoFeat(arrayOf<IV5Write>(restartScan), deviceLocal.isBtBusy())
                callback("0", null, null)
            }
        }
        // Listeners are notified whenever an answer arrived, whether the connect succeeded, failed
        // or was a disconnect.
        notifyBravonixInfoChanged()
    } else {
        // A null result means a timeout or another failure before any answer arrived, and no state
        // is changed.
        callback("-1", null, null)
        DebugLog.warn(
            "HomeBTV5AuracastAssistantHybridViewModel",
            "handleChangeBravonixBroadcastConnection() >>> No response for group selection"
        )
    }
}
