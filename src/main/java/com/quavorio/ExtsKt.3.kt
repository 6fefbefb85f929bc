package com.quavorio

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.Member
import com.quavorio.connect.syncGetGroupDevicesOtaStatusWithTimeout
import com.quavorio.connect.syncGetOtaAccessPointWithTimeout
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.hkone.ImageLoader
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import devices.AudioDevice
import devices.BtV4Device
import kotlinx.coroutines.withContext

/**
 * Returns null if either the access point or the firmware check fails; the check only runs once an
 * access point is found.
 */
suspend fun CombinedDevice.getFwCheckRspWithTimeout(logTag: String): CheckFWResp? {
    val otaAccessPointRsp = withContext(AppDispatchers.workerDispatcher) {
        syncGetOtaAccessPointWithTimeout(logTag)
    }
    if (otaAccessPointRsp == null) {
        DebugLog.warn(logTag, "getFwCheckRspWithTimeout() >>> fail to get ota access point")
        return null
    }
    DebugLog.debug(logTag, "getFwCheckRspWithTimeout() >>> ota access point: $otaAccessPointRsp")

    val checkFwRsp = withContext(AppDispatchers.defaultDispatcher) {
        otaAccessPointRsp.checkFwVersionWithTimeout(logTag, this@getFwCheckRspWithTimeout)
    }
    if (checkFwRsp == null) {
        DebugLog.warn(logTag, "getFwCheckRspWithTimeout() >>> fail to get check fw rsp")
    }
    // Also logs when the check failed, showing null.
    DebugLog.info(logTag, "getFwCheckRspWithTimeout() >>> ${checkFwRsp?.toFirmwareCheckText()}")
    return checkFwRsp
}

fun BaseDevice<*, *, *, *, *, *>.hasBatteryAndBrEdr(): Boolean {
    val device = this
    // A positive versionCode counts in place of BR/EDR support; a battery level is always
    // required.
    return device.hasBatteryLevel() && (device.versionCode > 0 || device.supportsBrEdr())
}

private fun V2DeviceProxy.isAvailableInRegionAndUiOnline(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(deviceId)) {
        return false
    }
    // && binds tighter than ||, so BT online is enough alone; otherwise BLE authentication, a BT
    // device and a local cache are all required.
    return isBtOnline() || supportsBleAuthentication() && hasBtDevice() && isCachedLocally()
}

fun BaseDevice<*,*,*, *, *, *>?.getDeviceIconPath(): String? {
    if (this == null) {
        return null
    }
    val iconDeviceId = deviceId ?: return null
    return ProductConfigHelper.getProductIconPath(iconDeviceId, speakerId ?: "01")
}

suspend fun CombinedDevice.getGCMemberInOTA(logTag: String): Member? {
    val groupDevicesOTAStatus = withContext(AppDispatchers.defaultDispatcher) {
        syncGetGroupDevicesOtaStatusWithTimeout(logTag)
    }
    DebugLog.debug(logTag, "getGCMemberInOTA() >>> $groupDevicesOTAStatus")
    if (groupDevicesOTAStatus == null) {
        DebugLog.warn(logTag, "getGCMemberInOTA() >>> all GC are not in OTA")
        return null
    }
    // Only the first GC in OTA is used, even if several are.
    val gc = groupDevicesOTAStatus.devices?.firstOrNull { it.isGC() && it.isInOTA() }
    if (gc == null) {
        DebugLog.warn(logTag, "getGCMemberInOTA() >>> all GC are not in OTA")
        return null
    }
    DebugLog.debug(logTag, "getGCMemberInOTA() >>> target GC:$gc")
    val member = retrieveMembers(logTag)?.firstOrNull { it.id == gc.id }
    if (member != null) {
        DebugLog.debug(logTag, "getGCMemberInOTA() >>> find target member:$member")
        return member
    } else {
        DebugLog.warn(logTag, "getGCMemberInOTA() >>> fail to find target member by [$gc]")
        return null
    }
}

fun isSpotifyInstalled(activity: Activity): Boolean {
    return activity.packageManager.getLaunchIntentForPackage("com.spotify.music") != null
}

private fun BtV4Device.isBtV4DeviceUiOnline(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(deviceId)) {
        return false
    }
    // Devices without BLE authentication whose product supports BLE control count as online
    // whenever the Bluetooth feature is enabled, even if not BT online.
    if (!supportsBleAuthentication() &&
        ProductConfigHelper.supportsBleControl(deviceId) &&
        isBluetoothFeatureEnabled()
    ) {
        return true
    }
    // Same precedence as above: BT online only counts for group or stereo members or with the
    // Bluetooth feature on.
    return isBtOnline() && (isGroupOrStereoMember() || isBluetoothFeatureEnabled()) ||
            supportsBleAuthentication() && hasBtDevice() && isCachedLocally()
}

fun <T,S1> MediatorLiveData<T>.observeSource(sourceOne: LiveData<S1>, onChanged: (S1?) -> Unit) {
    // Removing first lets this be called again for the same source: MediatorLiveData.addSource
    // throws if the source is already added with a different observer, so this swaps in the new
    // callback.
    removeSource(sourceOne)
    addSource(sourceOne) { value -> onChanged(value) }
}

fun Member.getMemberColorKey(): String {
    return ImageLoader.getProjectColorKey(this.deviceName, this.colorIdHex?.trim())
}

fun BaseDevice<*,*,*,*, *, *>?.getOobeAuthImageForDevice(): String? {
    if (this == null) {
        return null
    }

    val oobeDeviceId = deviceId
    // Unlike getDeviceIconPath, a blank id is also rejected here.
    if (oobeDeviceId.isNullOrBlank()) {
        return null
    }

    return ProductConfigHelper.getOobeAuthImage(oobeDeviceId, speakerId ?: "01")
}

fun isChromecastAppInstalled(activity: Activity): Boolean {
    return activity.packageManager.getLaunchIntentForPackage("com.google.android.apps.chromecast.app") != null
}

private fun AudioDevice.isAudioDeviceUiOnline(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(deviceId)) {
        return false
    }
    if (!supportsBleAuthentication() &&
        ProductConfigHelper.supportsBleControl(deviceId) &&
        isBluetoothFeatureEnabled()
    ) {
        return true
    }
    if (isBtOnline() && (isGroupOrStereoMember() || isBluetoothFeatureEnabled())) {
        return true
    }
    if (supportsBleAuthentication() && hasBtDevice() && isCachedLocally()) {
        return true
    }
    // Devices with a linked counterpart also count as online when that counterpart is cached.
    if (Tools.hasLinkedDevice(this)) {
        // The device's own cache is checked first, so the linked-device lookup and log are skipped
        // when it is cached.
        if (isCachedLocally()) {
            return true
        }
        val linkedDevice = Tools.getLinkedDevice(this)
        DebugLog2.debug("isUiOnline") { buildUiOnlineLog(this, linkedDevice) }
        if (linkedDevice != null && linkedDevice.isCachedLocally()) {
            return true
        }
    }
    // Last fallback: BLE online alone is not enough without a local cache.
    return isBleOnline() && isCachedLocally()
}
