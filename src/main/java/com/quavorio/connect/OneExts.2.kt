package com.quavorio.connect

import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.ScanBravonixBroadcastRequest
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun CombinedDevice.syncScanBravonixBroadcastWithTimeout(
    logTag: String,
    params: ScanBravonixBroadcastRequest,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15_000,
    port: String? = null
): Boolean {
    val result =
        Tools.repeatWithTimeout(
            repeatTimes,
            timeoutMills
        ) {
            scanBravonixBroadcast(logTag, params, port)
        }
    // Any result other than true, including null, is reported as false.
    return result == true
}

/**
 * False when the device is offline or when the log info, multiroom info or feature flag is
 * missing.
 */
fun CombinedDevice.isMultiroomFeatureAvailable() = isWiFiOnline() && getLogInfo()?.multiroomInfo?.info?.featureAvailable == true

/**
 * False when offline or when no group info response is held.
 */
fun CombinedDevice.isSingleGroup() =
    isWiFiOnline() && getGroupInfoResponse()?.groupInfo?.isSingle() == true

// Requests the group info and suspends until the response arrives.
private suspend fun CombinedDevice.fetchGroupInfo(logTag: String): GetGroupInfoRsp =
    suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<GetGroupInfoRsp>(
            logTag,
            this@fetchGroupInfo,
            continuation,
            null
        ) {
            override fun onResponse(rsp: GetGroupInfoRsp) {
                this@fetchGroupInfo.registerListener(this)
                Tools.safeResume(continuation, rsp)
            }
        }
        requestGroupInfo()
    }

// Shortens known source names; any other name is returned unchanged.
fun String.mapSourceName() = when (uppercase()) {
    "BLUETOOTH" -> "BT"
    "LINE-IN" -> "AUX"
    "USBCODEC" -> "UAC"
    else -> this
}
