package com.quavorio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.productconfig.ProductConfigHelper
import com.quavorio.command.one.bean.EnumMultiroomRole
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.connect.isHotelMode
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.util.Tools
import com.quavorio.hkone.ImageLoader
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.ota.CalvoLinDeviceOtaFetchTask
import com.quavorio.ota.RemoteUpdateModel
import devices.BtV4Device
import devices.BtV4DeviceValid
import devices.WirelessMicDevice
import kotlinx.coroutines.suspendCancellableCoroutine

private const val TAG = "Exts"

// 判断 JBL Link 是否已安装
fun isJblLinkInstalled(activity: Activity): Boolean {
    // 目标应用包名
    val packageName = "com.quavorio.ble.jbllink"
    //获取应用启动 Intent
    val intent: Intent? =
        activity.packageManager.getLaunchIntentForPackage(packageName)
    // getLaunchIntentForPackage returns null when the package is not installed or has no launcher
    // activity. On Android 11 and later it also returns null if the package is not visible to this
    // app.
    return intent != null
}

fun isJblLinkAppInstalled(activity: Activity): Boolean {
    // 目标应用包名
    val packageName = "com.quavorio.ble.jbllink"
    //获取应用启动 Intent
    val intent: Intent? =
        activity.packageManager.getLaunchIntentForPackage(packageName)
    return intent != null
}

fun isGalsaZaAppInstalled(activity: Activity): Boolean {
    // 目标应用包名
    val packageName = "com.galsaza.harmanbar"
    //获取应用启动 Intent
    val intent: Intent? =
        activity.packageManager.getLaunchIntentForPackage(packageName)
    return intent != null
}

fun BaseDevice<*, *, *, *, *, *>?.getDeviceKey(): String {
    // The id is deviceId, else the model pid looked up by project name, else an empty string; the
    // speaker id defaults to "01".
    val id = this?.deviceId ?: ProductConfigHelper.getModelPidByName((this as? CombinedDevice)?.getProjectName() ?: "")  ?: ""
    return ImageLoader.buildDeviceKey(
        id,
        this?.speakerId  ?: "01")
}

fun BaseDevice<*, *, *, *, *, *>.getOtaMinVersion(): String? = ProductConfigHelper.getMinFotaVersion(deviceId)

fun CombinedDevice?.getOtaMaxRebootTimeMillis(): Long {
    if (this == null) {
        // A null device gets 60 * 10 * 1000 = 600,000 ms.
        return 60 * 10 * 1000L
    }
    val maxRebootMins = deviceId?.let { ProductConfigHelper.getMaxIdleTime(it) }
    DebugLog.debug(TAG, "getOTAMaxRebootTimeMillis>>>> maxRebootMins:$maxRebootMins")
    // The same 600,000 ms is used when deviceId is null or no value is configured for it.
    return maxRebootMins?.let { it * 1000L } ?: (60 * 10 * 1000L)
}

fun CombinedDevice.getProcessedName(
    logTag: String = "getProcessedName",
    gInfo: GetGroupInfo? = null,
    notShowSubfix: Boolean? = true,
    showGroupName: Boolean? = true,
): String {
    DebugLog2.debug(logTag) { "UUID=${uuid}, gInfo=${gInfo}, notShowSubfix=$notShowSubfix, showGroupName=$showGroupName" }
    // Priority is the primary's name from before grouping, then the group name, then the display
    // name; blank names fall through to the next step.
    if (notShowSubfix == true) {
        val info = multiroomInfoHolder?.multiroomInfoRsp?.info
        val isPrimary = info?.role == EnumMultiroomRole.PRIMARY.value
        DebugLog2.debug(logTag) { "UUID=${uuid}, info=${info} isPrimary=$isPrimary" }
        if (isPrimary) {
            val deviceNameBefore = info?.multiroomGroup?.primaryDevice?.deviceNameBefore
            if (!deviceNameBefore.isNullOrBlank()) {
                DebugLog2.debug(logTag) { "UUID=${uuid}, deviceNameBefore=${deviceNameBefore}" }
                return deviceNameBefore
            }
        }
    }
    if (showGroupName == true) {
        // fall back to the cached group info when none was passed in
        val groupInfo = gInfo ?: groupInfoHolder?.groupInfo
        val isGroup = groupInfo?.groupMode == GroupMode.GROUP.value
        DebugLog2.debug(logTag) { "UUID=${uuid}, groupInfo=${groupInfo} isGroup=$isGroup" }
        if (isGroup) {
            val groupName = groupInfo?.groupInfo?.group?.name
            if (!groupName.isNullOrBlank()) {
                DebugLog2.debug(logTag) { "UUID=${uuid}, groupName=${groupName}" }
                return groupName
            }
        }
    }
    return getDisplayName()
}

fun BaseDevice<*, *, *, *, *, *>.getDisplayName(): String = resolveDisplayName()

fun Number.toIntRounded(): Int = com.blankj.utilcode.util.l_2.f(toFloat())

/**
 * Uses the system display density, for example 16f at density 2.0 gives 32f.
 */
fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

/**
 * 设备是否在线
 */
fun BaseDevice<*, *, *, *, *, *>.isVisibleOnline(): Boolean {
    val realSupportBLE = this.supportsBleControl()
    // Online only when Bluetooth is online and BLE control is supported.
    return isBtOnline && realSupportBLE
}

fun BaseDevice<*, *, *, *, *, *>.getDeviceIdText(): String {
    return "${speakerName2}"
}

fun BaseDevice<*, *, *, *, *, *>.getSerialText(): String {
    return "${serialNumberOrDash()}"
}

fun BaseDevice<*, *, *, *, *, *>.parseHexKey(): Int? {
    // Parses deviceId as hex, for example "1F" gives 31; returns null when the id is null, not
    // hex, or above 7FFFFFFF.
    return deviceId?.toIntOrNull(16)
}

fun BaseDevice<*, *, *, *, *, *>.parseHexId(): Int? {
    // Same hex parsing as parseHexKey, applied to speakerId.
    return speakerId?.toIntOrNull(16)
}

fun CalvoLinDevice.hasDeviceName(): Boolean = findCalvoLinSecondaryInfoCache() != null

fun BaseDevice<*, *, *, *, *, *>.isDeviceFamilySupported(): Boolean {
    return when (this) {
            is HomeV5DeviceInfo -> isHotelMode()
            is CamV5DeviceInfo -> isHotelMode()
            is LuxuryV5DeviceInfo -> isHotelMode()
            else -> false
        }
}

fun BaseDevice<*, *, *, *, *, *>.isVisibleDevice(): Boolean {
    // Hotel-mode Home, Cam and Luxury V5 devices, and V5 sessions with isPartyOwner, are hidden
    // before any type-specific rule runs.
    if (this.isDeviceFamilySupported()) {
        DebugLog2.debug("isV5HotelMode") { "device[${this.speakerName2}] UUID[${this.uuid}] hidden: V5 hotel mode" }
        return false
    }
    if (this.isV8Device()) {
        DebugLog2.debug("isV5DemoMode") { "device[${this.uuid}] hidden: V5 demo mode" }
        return false
    }
    // Branches are tried in order, so a device matching more than one type follows the first
    // matching rule.
    val result = when {
        this is CombinedDevice -> {
            isCachedLocally() && ProductConfigHelper.isAvailableInRegion(deviceId)
        }
        this is BtV4DeviceValid -> {
            isBtV4ValidDeviceVisible()
        }
        this is WirelessMicDevice -> isVisibleBtDevice()
        this is BtV4Device -> isBtV4DeviceVisible()
        this is PartyLightDevice -> isOnline && ProductConfigHelper.isAvailableInRegion(deviceId)
        this is V2DeviceProxy -> isV2ProxyVisible()
        this is PortableV5Device -> isPortableV5DeviceVisible()
        this is HomeV5DeviceInfo -> isHomeBtControllable()
        this is LuxuryV5DeviceInfo -> isLuxuryControllable()
        this is CamV5DeviceInfo -> isCamControllable()
        this is V5DeviceSession -> isWifiControllable()
        else -> false
    }
    DebugLog2.debug("isVisibleDevice") { "device[${this.deviceId}] UUID[${this.uuid}] isVisible => ${result}" }
    return result
}

fun BaseDevice<*, *, *, *, *, *>.isV8Device(): Boolean {
    return this is V5DeviceSession && isPartyOwner
}

private fun WirelessMicDevice.isVisibleBtDevice(): Boolean {
    // Region availability is checked first, so no later rule can show a device from an unsupported
    // region.
    if (!ProductConfigHelper.isAvailableInRegion(deviceId)) return false
    if (!supportsBleAuthentication() && ProductConfigHelper.supportsBleControl(deviceId) && isBluetoothFeatureEnabled()) {
        return true
    }
    if (this.isBtOnline || btDevice?.isA2dpConnected.isTrue()) {
        if (isGroupOrStereoMember() || isBluetoothFeatureEnabled()) {
            return true
        }
    }
    if (supportsBleAuthentication() && this.hasBtDevice() && isCachedLocally()) {
        return true
    }
    // a wireless connected device that is not the master is shown if it or its secondary is authed
    if (Tools.isWirelessConnectedNotMaster(this)) {
        if (isCachedLocally()) {
            return true
        }
        Tools.findSecondaryCalvoLin(this)?.let {
            if (it.isCachedLocally()) {
                return true
            }
        }
    }
    // Otherwise the device must be discoverable over Bluetooth and also cached locally.
    return isBtDiscoverable && isCachedLocally()
}

// Extension functions for LiveData observation with common patterns
fun <T, S1, S2> MediatorLiveData<T>.observeTwoSources(
    sourceOne: LiveData<S1>,
    sourceTwo: LiveData<S2>,
    onChanged: (S1?, S2?) -> Unit
) {
    // MediatorLiveData.addSource throws if the same source is already added with a different
    // observer, so removing first lets this be called again and replaces the old callbacks.
    removeSource(sourceOne)
    removeSource(sourceTwo)
    // When one source emits, the other is read from its current value, which is null if it has
    // never been set.
    addSource(sourceOne) { onChanged(it, sourceTwo.value) }
    addSource(sourceTwo) { onChanged(sourceOne.value, it) }
}

fun <T, S1, S2, S3> MediatorLiveData<T>.observeThreeSources(
    sourceOne: LiveData<S1>,
    sourceTwo: LiveData<S2>,
    sourceThree: LiveData<S3>,
    onChanged: (S1?, S2?, S3?) -> Unit
) {
    removeSource(sourceOne)
    removeSource(sourceTwo)
    removeSource(sourceThree)
    addSource(sourceOne) { onChanged(it, sourceTwo.value, sourceThree.value) }
    addSource(sourceTwo) { onChanged(sourceOne.value, it, sourceThree.value) }
    addSource(sourceThree) { onChanged(sourceOne.value, sourceTwo.value, it) }
}

fun <T, S1, S2, S3, S4> MediatorLiveData<T>.observeFourSources(
    sourceOne: LiveData<S1>,
    sourceTwo: LiveData<S2>,
    sourceThree: LiveData<S3>,
    sourceFour: LiveData<S4>,
    onChanged: (S1?, S2?, S3?, S4?) -> Unit
) {
    removeSource(sourceOne)
    removeSource(sourceTwo)
    removeSource(sourceThree)
    removeSource(sourceFour)
    addSource(sourceOne) { onChanged(it, sourceTwo.value, sourceThree.value, sourceFour.value) }
    addSource(sourceTwo) { onChanged(sourceOne.value, it, sourceThree.value, sourceFour.value) }
    addSource(sourceThree) { onChanged(sourceOne.value, sourceTwo.value, it, sourceFour.value) }
    addSource(sourceFour) { onChanged(sourceOne.value, sourceTwo.value, sourceThree.value, it) }
}

private suspend fun executeCalvoLinDeviceOtaFetchTask(context: Context, pid: String, firmwareVer: String): RemoteUpdateModel? = Tools.repeatWithTimeout(0, 30000L) {
    suspendCancellableCoroutine { continuation ->
        CalvoLinDeviceOtaFetchTask(
            pid,
            if (!isOtaDebugMode()) {
                "2.8.4"
            } else {
                "99.99.99"
            },
            firmwareVer,
            object : AbstractModelCallback<RemoteUpdateModel>(), FailedParser<RemoteUpdateModel> {

                override fun parseFailed(e: Throwable, code: Int): RemoteUpdateModel? {
                    // Every callback checks isActive first, because resuming a continuation that
                    // has already resumed or been cancelled throws IllegalStateException.
                    if (continuation.isActive) {
                        // Parse errors resume with RemoteUpdateModel.EMPTY rather than null, so
                        // callers get a model either way; the cancellation handler does nothing.
                        continuation.resume(RemoteUpdateModel.EMPTY) { _, _, _ -> }
                    }
                    return null
                }

                override fun onSuccess(data: RemoteUpdateModel?) {
                    // Only non-null data resumes here; both failure paths resume with
                    // RemoteUpdateModel.EMPTY.
                    if (data != null && continuation.isActive) {
                        continuation.resume(data) { _, _, _ -> }
                    }
                }

                override fun onFailed(errMsg: String?) {
                    if (continuation.isActive) {
                        continuation.resume(RemoteUpdateModel.EMPTY) { _, _, _ -> }
                    }
                }
            }
        ).start(context)
    }
}
