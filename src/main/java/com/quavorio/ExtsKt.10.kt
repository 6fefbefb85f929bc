package com.quavorio

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.connect.requestCoFwVersion
import com.quavorio.connect.requestMainFwVersion
import com.quavorio.connect.requestPortableFwVersion
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.ota.RemoteUpdateModel
import kotlinx.coroutines.withContext
import app.productconfig.ProductConfigHelper

fun BaseDevice<*, *, *, *, *, *>?.buildFirmwareKey(): String? {
    if (this == null) return null
    // A null or blank deviceId gives no key.
    val pid = deviceId.takeIf { !it.isNullOrBlank() } ?: return null
    // A missing speakerId falls back to "01".
    val oid = speakerId ?: "01"
    return ProductConfigHelper.getTopPanelCoverImage(pid, oid)
}

fun BaseDevice<*, *, *, *, *, *>.isGroupOrStereoMember(): Boolean {
    return isBtBonded || isBtBusy
}

// Looks the pid up in each model catalog in turn, keys compared ignoring case.
fun String.findModelName(): String? {
    if (this.isBlank()) return null
    // Catalogs are tried in this order, and the first non-null modelName wins. A catalog with no
    // matching key or no name falls through to the next one.
    return getProductCatalog2()?.modelList
        ?.filter { this.equals(it.key, true) }
        ?.firstNotNullOfOrNull { it.value.modelName }
        ?: getUpdateService()?.modelList
            ?.filter { this.equals(it.key, true) }
            ?.firstNotNullOfOrNull { it.value.modelName }
        ?: getProductCatalog()?.modelList
            ?.filter { this.equals(it.key, true) }
            ?.firstNotNullOfOrNull { it.value.modelName }
}

fun BaseDevice<*, *, *, *, *, *>.getIdString(context: Context? = null): String {
    return "${speakerName2}"
}

suspend fun V2DeviceProxy.fetchRemoteUpdateModel(context: Context?, logTag: String?): RemoteUpdateModel? {
    val pid = deviceId
    val protocol = getDeviceKind()
    if (pid.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchRemoteUpdateModel() >>> missing pid")
        return null
    }
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> try to fetch firmware version. protocol[$protocol]")
    val mainFwVersion = if (!firmwareVersion.isNullOrBlank()) {
        firmwareVersion
    } else {
        // Ask the device for its firmware version before reading it again.
        withContext(AppDispatchers.workerDispatcher) {
            // Protocol 1 asks for the main version and 2 for the co version. Both also ask for the
            // portable version. Any other kind sends no request, so a blank cached version ends in
            // the null return below.
            when (protocol) {
                1 -> {
                    requestMainFwVersion(context)
                    requestPortableFwVersion(protocol = protocol)
                }
                2 -> {
                    requestCoFwVersion(context)
                    requestPortableFwVersion(protocol = protocol)
                }
                else -> Unit
            }
        }
        // Read again after the requests. It may still be blank, and the check below returns null
        // then.
        firmwareVersion
    }
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> primary fw ver[$mainFwVersion]")
    if (mainFwVersion.isNullOrBlank()) {
        DebugLog.warn(logTag, "fetchPBDeviceUpdateModel() >>> missing firmware version")
        return null
    }
    val coFwVer = getSecondaryFwVersion3(this, context, logTag)
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> co fw version[$coFwVer]")
    val supportGroupOTA = ProductConfigHelper.supportsGroupOta(deviceId)
    // The secondary version may be null. A null or blank result stops the fetch before any remote
    // call.
    val targetFw = chooseNewerFwVersion(supportGroupOTA, mainFwVersion, coFwVer)
    if (targetFw.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchPBDeviceUpdateModel() >>> no suitable targetFw")
        return null
    }
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> target fw[$targetFw]")
    val model = withContext(AppDispatchers.defaultDispatcher) {
        fetchRemoteUpdate(context, pid, targetFw)
    }
    if (model != null) {
        DebugLog.info(logTag, "fetchPBDeviceUpdateModel() >>> fetch success. $model")
    } else {
        DebugLog.warn(logTag, "fetchPBDeviceUpdateModel() >>> fetch fail")
    }
    return model
}

val CombinedDevice.isGoogleCastEnabled: Boolean
    get() = if (isNamedGroup()) {
        voiceInfo?.groupDevicesFlag?.googleCastEnabled == true
    } else {
        c4aPermissionInfo?.c4aPermissionStatus?.enable == true
    }

val CombinedDevice.isGroupMode: Boolean
    get() = GroupMode.GROUP == Tools.getGroupMode(this)

private fun openPlayStorePage(pkgName: String, appUrl: String, activity: Activity) {
    try {
        // If the Play Store app is not installed, open appUrl in any viewer instead.
        if (activity.packageManager.getLaunchIntentForPackage("com.android.vending") != null) {
            val playStoreInstall = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$pkgName"),
            ).apply {
                `package` = "com.android.vending"
            }
            activity.startActivity(playStoreInstall)
        } else {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)))
        }
    } catch (_: ActivityNotFoundException) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)))
        } catch (_: ActivityNotFoundException) {
        }
    }
}

/**
 * Keeps input order and returns a new list, which is empty for an empty input.
 */
fun List<BaseDevice<*, *, *, *, *, *>>.filterSupportedDevices(): List<BaseDevice<*, *, *, *, *, *>> {
    val list = arrayListOf<BaseDevice<*, *, *, *, *, *>>()
    for (device in this) {
        if (device.isVisibleDevice())
            list.add(device)
    }
    return list
}
