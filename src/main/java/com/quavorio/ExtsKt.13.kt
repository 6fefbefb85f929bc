package com.quavorio

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.quavorio.command.one.bean.GetOtaAccessPointResponse
import com.quavorio.command.one.bean.Member
import com.quavorio.connect.syncGetBravoNixGroupInfoWithTimeout
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.V5BTDevice
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.bean.supportsAlexaPlus
import com.quavorio.discover.bean.supportsAmazonAlexaVa
import com.quavorio.discover.bean.supportsGoogleVa
import com.quavorio.log.DebugLog
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.ImageBean
import com.galsaza.action.lan.LocaleLanConfigUtil
import crypto.CloudCodec
import app.ids.ResourceIds3
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import app.productconfig.ProductConfigHelper
import rxhttp.wrapper.param.o
import app.thread.AppDispatchers
import app.util3.VersionUtils

private fun getBroadcastStartedLog() = "handleSetBravonixBroadcaster() >>> broadcasting started, update currentSource"

private fun getBroadcastStoppedLog() = "handleSetBravonixBroadcaster() >>> broadcasting stopped, update currentSource"

private fun getSetBroadcasterResultLog(resultCode: Boolean) =
    "handleSetBravonixBroadcaster() >>> resultCode: $resultCode"

private fun chooseNewerFwVersion(
    isSupportGroupOTA: Boolean,
    primaryFwVersion: String?,
    secondaryFwVersion: String?
): String? {
    // Without group OTA the secondary version is ignored, even when the primary is null or blank.
    if (isSupportGroupOTA.not()) {
        return primaryFwVersion
    }
    // Blank strings count as missing, the same as null.
    if (primaryFwVersion.isNullOrBlank() && secondaryFwVersion.isNullOrBlank()) {
        return null
    } else if (primaryFwVersion.isNullOrBlank()) {
        return secondaryFwVersion
    } else if (secondaryFwVersion.isNullOrBlank()) {
        return primaryFwVersion
    } else if (VersionUtils.compareVersions(primaryFwVersion, secondaryFwVersion) == 1) {
        return secondaryFwVersion
    } else {
        return primaryFwVersion
    }
}

val CombinedDevice.supportsMicSensitivity: Boolean
    get() = featureSupportInfo?.featureSupport?.isSupportMicSensitivity ?: false

/**
 * get group member information
 * 1. check cached group info
 * 2. if no cache, query from device
 */
private suspend fun CombinedDevice.retrieveMembersWithCacheFirst(logTag: String): List<Member>? {
    var groupInfo = groupInfoResponse?.groupInfo?.groupInfo
    // The device is queried only when no cached group info exists.
    if (groupInfo == null) {
        groupInfo = withContext(AppDispatchers.getDefaultDispatcher()) {
            // The call is bounded by the 15000L timeout argument, and a null result leads to the
            // warning below.
            syncGetBravoNixGroupInfoWithTimeout(
                this@retrieveMembersWithCacheFirst,
                logTag,
                0,
                15000L
            )?.groupInfo
        }
    }
    val members = groupInfo?.members
    // A null result covers both a failed query and group info without members.
    if (members != null) {
        return members
    }
    DebugLog.warn(
        logTag,
        "retrieveMembersWithCacheFirst() >>> fail to fetch group info"
    )
    return null
}

val CombinedDevice.isGroupCapableDevice: Boolean
    get() {
        return supportsGoogleVa ||
                supportsAmazonAlexaVa ||
                supportsAlexaPlus
    }

val BaseDevice<*, *, *, *, *, *>.isBluetoothFeatureEnabled: Boolean
    get() = if (this is CombinedDevice) {
        // A missing btDevice counts as disabled on every branch.
        btDevice?.isBleConnectable ?: false
    } else if (this is CalvoLinDevice) {
        btDevice?.isBleConnectable ?: false
    } else if (this is V2DeviceProxy) {
        btDevice?.isBleConnectable ?: false
    } else if (this is PartyLightDevice) {
        btDevice?.isConnectable ?: false
    } else if (this is V5DeviceSession) {
        (btDevice as? V5BTDevice)?.miscInfo?.isBluetoothEnabled ?: false
    } else {
        false
    }

val BaseDevice<*, *, *, *, *, *>.bravonixAssistantScanTimeout: Int
    get() {
        // Falls back to 60 when deviceId is null or the helper returns null.
        return deviceId?.let { ProductConfigHelper.getPollIntervalSeconds(it) }
            ?: 60
    }

fun CombinedDevice.hasValidAddress(): Boolean {
    // A null deviceId gives false.
    return deviceId?.let { ProductConfigHelper.isSubwoofer(it) } ?: false
}

fun <T, S1> MediatorLiveData<T>.observeSourceChanges(
    sourceOne: LiveData<S1>,
    onChanged: (S1) -> Unit
) {
    // MediatorLiveData.addSource throws if the same source is already added with a different
    // observer, so removing it first lets this be called again with a new callback.
    removeSource(sourceOne)
    addSource(sourceOne) { onChanged(it) }
}

val CombinedDevice.isSingleOrGoRole: Boolean
    get() = isCachedLocally() && (groupRole == OneRole.SINGLE || groupRole == OneRole.GO)

val CombinedDevice.broadcastFailureReason: String
    get() {
        // A null reasonCode takes the default text; the !! throws if a string resource lookup
        // returns null.
        return when (timerInfo?.deviceBravonixBroadcastInfo?.reasonCode) {
            1 -> StringUtils.getString(ResourceIds3.broadcastFailReason1)!!
            2 -> StringUtils.getString(ResourceIds3.broadcastFailReason2)!!
            else -> StringUtils.getString(ResourceIds3.broadcastFailReasonDefault)!!
        }
    }

fun BaseDevice<*, *, *, *, *, *>.getDeviceKind(): Int {
    if (this is CalvoLinDevice) {
        // A PID supported by Fc always gives 2, before any other check.
        if (isPidSupportedByFc()) {
            return 2
        }
        return if (isSupportedDeviceType() && isGattOverBrEdrSupported) {
            1
        } else {
            2
        }
    }
    if (this is V2DeviceProxy) {
        return if (isSupportedDeviceType() && isDirectControlSupported) {
            1
        } else {
            2
        }
    }
    if (this is PortableV5Device) {
        // A null btDevice makes the comparison false, so only an explicitly disconnected A2DP
        // gives 1.
        if (isSupportedDeviceType() && btDevice?.isA2dpConnected == false) {
            return 1
        }
        return 2
    } else if (this is HomeV5DeviceInfo) {
        if (isSupportedDeviceType() && btDevice?.isA2dpConnected == false) {
            return 1
        }
        return 2
    } else if (this is LuxuryV5DeviceInfo) {
        if (isSupportedDeviceType() && btDevice?.isA2dpConnected == false) {
            return 1
        }
        return 2
    } else if (this is CamV5DeviceInfo) {
        if (isSupportedDeviceType() && btDevice?.isA2dpConnected == false) {
            return 1
        }
        return 2
    }
    // Any other device type gives 2, so this only ever returns 1 or 2.
    return 2
}

val BaseDevice<*, *, *, *, *, *>.isBravonixCapable: Boolean
    get() = deviceId?.let {
        // Comparing with true turns a null deviceId into false.
        ProductConfigHelper.supportsRemotePowerOnOff(it)
    } == true

/**
 * The Disposable from subscribe is not kept, so the request cannot be cancelled; suspendCoroutine
 * also ignores caller cancellation.
 */
@SuppressLint("CheckResult")
suspend fun GetOtaAccessPointResponse.checkFwVersion(
    logPrefix: String,
    oneDevice: CombinedDevice
): CheckFWResp? {
    // Every branch below must call resume exactly once, or the caller stays suspended forever or
    // the second resume throws.
    return suspendCoroutine { s ->
        val domain = this.url
        // A null or blank package name falls back to "update" as the image name for the main
        // firmware.
        val packageName = this.packageName.let { if (it.isNullOrBlank()) "update" else it }
        val deviceItem = oneDevice.getWiFiDevice()?.deviceItem
        if (this.errorCode == 0 && !domain.isNullOrBlank() && deviceItem != null) {
            val imgList = mutableListOf<ImageBean>()
            val mainVersion = deviceItem?.devStatus?.firmware
            // Only non-blank versions go into imgList, so it may be sent as an empty array.
            if (!mainVersion.isNullOrBlank()) {
                imgList.add(ImageBean(packageName, mainVersion))
            }
            val mcuVersion = deviceItem?.devStatus?.mcu_ver
            if (!mcuVersion.isNullOrBlank()) {
                imgList.add(ImageBean("mcu", mcuVersion))
            }
            val modelConfig = getOtaInfo(oneDevice)
            // Null fields are interpolated as the literal text "null" inside quotes, not as JSON
            // null.
            val jsonBody = """
        [{
            "mcuName": "${modelConfig?.otaParameters?.mcuName}",
            "fwUid": "${modelConfig?.otaParameters?.fwUid}",
            "version": "1.0",
            "language": "${LocaleLanConfigUtil.getLocaleLanForWeb()}",
            "deviceUid": "${deviceItem?.devStatus?.uuid}",
            "fwVersion": "$mainVersion",
            "macAddr": "${oneDevice.getWiFiDevice()?.deviceItem?.devStatus?.mac}",
            "region": "${deviceItem?.devStatus?.region}",
            "isBackup": 0,
            "imgList": ${GsonUtils.toJson(imgList)}
        }]
    """.trimIndent().replace(Regex("\n"), "")
            val url = "https://${domain}/checkFwVersion"
            DebugLog.debug(logPrefix, "checkFwVersion() >>> url:$url\nbody:$jsonBody")
            // The body is encoded before sending and the response decoded before parsing; both go
            // through CloudCodec.
            val encryptedBody: String = CloudCodec.encode(jsonBody)
            o.g(url)
                .s(encryptedBody)
                .f()
                .map { response ->
                    val contents = response
                    DebugLog.debug(logPrefix, "checkFwVersion() >>> response contents: $contents")
                    DebugLog.debug(
                        logPrefix,
                        "checkFwVersion() >>> response contents length: ${contents.length}"
                    )
                    CloudCodec.decode(contents)
                }.subscribe({
                    var checkFWResp: CheckFWResp? = null
                    if (it.isNullOrBlank().not()) {
                        DebugLog.debug(logPrefix, "checkFwVersion() >>> raw rsp: $it")
                        checkFWResp = GsonUtils.fromJson(it, CheckFWResp::class.java)
                    } else {
                        DebugLog.warn(logPrefix, "checkFwVersion() >>> empty rsp")
                    }
                    // A blank decoded response resumes with null, so callers cannot tell it apart
                    // from a request error.
                    s.resume(checkFWResp)
                }, {
                    DebugLog.error(
                        logPrefix,
                        "checkFwVersion() >>> exception while request:$it"
                    )
                    s.resume(null)
                })
        } else {
            val errCode = this.errorCode
            val deviceItemIsNull = deviceItem == null
            DebugLog.error(
                logPrefix,
                "checkFwVersion() >>> some params illegal: errCode[$errCode] domain[$domain] deviceItem is null?[$deviceItemIsNull]"
            )
            s.resume(null)
        }
    }

}

/**
 * Parses a string representation of an array into a list of integers.
 *
 * This function converts a string like "[0,1,-1]" into a list of integers [0, 1, -1].
 * The string must be enclosed in square brackets, and values must be comma-separated.
 *
 * @return [List]
 * Returns a list of integers if parsing is successful, or null if parsing fails.
 *
 * @see String.trim
 */
fun String.parseIntList(): List<Int>? {
    // Trim leading and trailing whitespaces from the string
    val cleanString = this.trim()

    // Check if the string starts with '[' and ends with ']'
    if (cleanString.startsWith('[') && cleanString.endsWith(']')) {
        // Catch exceptions that may occur during parsing
        return try {
            // An empty list "[]" splits into one empty string, which fails toInt, so it returns
            // null rather than an empty list; "[1,,2]" and "[1.5]" also give null.
            cleanString.removeSurrounding("[", "]")
                .split(",")
                .map { it.trim().toInt() } // Trim spaces and convert to integers
        } catch (_: Exception) {
            // Return null if parsing fails
            null
        }
    }

    // Return null if the string is not in the expected format
    return null
}
