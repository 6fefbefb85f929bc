package com.quavorio.multichannel

import com.quavorio.connect.getGroupInfoWithTimeout
import com.quavorio.connect.sendCommandAndWaitSuccess
import com.quavorio.connect.syncGetDeviceNameWithTimeout
import com.quavorio.command.one.bean.DeviceNameRspUnion
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.getProjectName
import com.quavorio.log.DebugLog
import app.config.CombinationItem
import app.thread.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Each normal exit calls exactly one of onFailure or onSuccess; every failure branch returns right
 * after onFailure.
 */
internal suspend fun CoroutineScope.bravoNixGroupFlow(
    sourceDevice: CombinedDevice?,
    magicEngScope: CoroutineScope,
    onFailure: (Throwable) -> Unit,
    fullDeviceList: List<CombinedDevice>,
    combinationItem: CombinationItem,
    goMode: AudioChannel,
    onSuccess: (DeviceNameRspUnion?) -> Unit
) {
    DebugLog.debug(TAG, "bravoNixGroup() >>> coroutine launch")
    val group = sourceDevice
    if (null == group) {
        DebugLog.error(TAG, "bravoNixGroup() >>> get first device return null")
        onFailure(IllegalArgumentException("get first device return null"))
        return
    }
    // A secure GATT connection is set up only when the source device has no WiFi session.
    if (!group.isWiFiOnline()) {
        val secureConnectResult = autoSecureGattConnect(
            magicEngScope,
            group
        )
        DebugLog.debug(TAG, "bravoNixGroup() >>> secure connection establish result: $secureConnectResult")
        if (secureConnectResult.isFailure) {
            val failValue = secureConnectResult.exceptionOrNull() ?: Throwable()
            DebugLog.errorWithThrowable(TAG, "bravoNixGroup() >>> failure", failValue)
            onFailure(failValue)
            return
        }
        val secureConnectResultValue = secureConnectResult.getOrNull()
        // A successful Result can still hold false or null; only true lets grouping continue.
        if (secureConnectResultValue != true) {
            DebugLog.error(TAG, "bravoNixGroup() >>> failure by $secureConnectResultValue")
            onFailure(Throwable("bravoNixGroup() >>> failure by $secureConnectResultValue"))
            return
        }
    } else {
        DebugLog.debug(TAG, "bravoNixGroup() >>> no need to establish secure connection under WiFi session")
    }

    val deviceNameRspUnion: DeviceNameRspUnion? = group.syncGetDeviceNameWithTimeout(TAG)
    // A missing name is logged but not fatal; null is passed on to the command and to onSuccess.
    if (null == deviceNameRspUnion) {
        DebugLog.error(TAG, "bravoNixGroup() >>> get device name info union failure")
    }

    // Queries run concurrently, and awaitAll keeps results in fullDeviceList order.
    val groupInfoList = fullDeviceList.map { item ->
        async(AppDispatchers.DEFAULT_DISPATCHER) {
            item.getGroupInfoWithTimeout(TAG)
        }
    }.awaitAll()

    val hmCastVersions = fullDeviceList.map { item ->
        item.getHmCastVersion()
    }
    val hmCastMajorVersions = fullDeviceList.map { item ->
        item.getHmCastShortVersion()
    }
    val local_ip_addr = fullDeviceList.map { item ->
        item.getWiFiDevice()?.getSession()?.getIpAddress()
    }
    val model_names = fullDeviceList.map { item ->
        item.getProjectName()
    }

    DebugLog.debug(
        TAG,
        "bravoNixGroup() >>> group: $group\n" +
                "grouping groupInfoList: $groupInfoList\n" +
                "hmCastVersions: $hmCastVersions\n" +
                "hmCastMajorVersions: $hmCastMajorVersions\n" +
                "local_ip_addr: $local_ip_addr\n" +
                "model_names: $model_names"
    )

    // A missing response also counts as not single
    val notSingleInfo = groupInfoList.find { item ->
        GroupMode.SINGLE.value != item?.getGroupMode()
    }
    // If any device is already grouped, stop before any grouping command is sent.
    if (null != notSingleInfo) {
        DebugLog.error(TAG, "bravoNixGroup() >>> grouping exist one notSingleInfo: $notSingleInfo")
        onFailure(IllegalStateException("grouping exist one notSingleInfo: $notSingleInfo"))
        return
    }

    val bravoNixCMD = makeBravoNixGroupCommand(
        magicEngScope,
        group,
        deviceNameRspUnion,
        fullDeviceList,
        combinationItem,
        goMode
    )
    DebugLog.debug(TAG, "bravoNixGroup() >>> bravoNix CMD: $bravoNixCMD")
    // The same command goes to every device at once; one failed send fails the whole group.
    val sendBravoNixCMDResult = fullDeviceList.map { item ->
        async {
            item.sendCommandAndWaitSuccess(TAG, bravoNixCMD)
        }
    }.awaitAll()
    // Example: [true, false, true] gives false. An empty list gives true, so grouping still waits
    // for the result.
    val allGroupCMDSuccessful = sendBravoNixCMDResult.fold(true) { result: Boolean, i ->
        result && i
    }
    DebugLog.debug(TAG, "bravoNixGroup() >>> responses: $sendBravoNixCMDResult allSuccess: $allGroupCMDSuccessful")
    if (allGroupCMDSuccessful) {
        // Only the source device is polled for GROUP mode.
        val groupResult = waitBravoNixGroupResult(magicEngScope, group, GroupMode.GROUP)
        if (groupResult) {
            onSuccess(deviceNameRspUnion)
            return
        }
    }
    // A failed send and a failed wait both end here with the same error.
    onFailure(IllegalStateException("waitBravoNixGroupResult failed"))
}
