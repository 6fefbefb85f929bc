package com.quavorio

import android.content.Context
import androidx.lifecycle.LiveData
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.connect.describeGroupStatus
import com.quavorio.connect.syncConnectBrEdr
import com.quavorio.connect.syncConnectGatt
import com.quavorio.connect.syncGetDeviceInfo
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.calvolin.lightshow.LightShowProvider
import app.config.ModelConfig
import kotlinx.coroutines.v0_2
import kotlinx.coroutines.withContext
import app.productconfig.ProductConfigHelper

suspend fun CalvoLinV5Device.fetchCalvoLinDeviceUpdateModel(
    context: Context,
    logTag: String
): RemoteUpdateModel? {
    val pid = deviceId
    if (pid.isNullOrBlank()) {
        DebugLog2.error(logTag) { "fetchCalvoLinDeviceUpdateModel() >>> missing pid" }
        return null
    }
    val canGroupOTA = ProductConfigHelper.supportsGroupOta(pid)
    val finalFw = chooseNewerFwVersion(canGroupOTA, deviceAddress, secondaryInfo?.firmwareVersion)

    if (finalFw.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchCalvoLinDeviceUpdateModel() >>> no suitable targetFw")
        return null
    }
    DebugLog.debug(logTag, "fetchCalvoLinDeviceUpdateModel() >>> target fw[$finalFw]")
    return withContext(v0_2.a()) {
        fetchRemoteUpdate(context, pid, finalFw)
    }.also { model ->
        if (model != null) {
            DebugLog.info(logTag, "fetchCalvoLinDeviceUpdateModel() >>> fetch success. $model")
        } else {
            DebugLog.warn(logTag, "fetchCalvoLinDeviceUpdateModel() >>> fetch fail")
        }
    }
}

private suspend fun getSecondaryFwVersion(mainDev: CalvoLinDevice, context: Context, tag: String): String? {
    if (!Tools.isWirelessConnectedNotMaster(mainDev)) {
        DebugLog.debug(
            tag,
            "getSecondaryFwVersion() >>> not in stereo group.[${mainDev.describeGroupStatus()}]"
        )
        return null
    }
    // Sources are tried from cheapest to costliest: the stored secondaryInfo version, then the
    // secondary device's cached infoString, and only then a live connection.
    if (!mainDev.secondaryInfo?.firmwareVersion.isNullOrBlank()) {
        DebugLog.debug(
            tag,
            "getSecondaryFwVersion() >>> use fw in secondaryInfo directly.[${mainDev.secondaryInfo?.firmwareVersion}]"
        )
        return mainDev.secondaryInfo?.firmwareVersion
    }
    val secondaryDev = Tools.findSecondaryDevice(mainDev)
    if (secondaryDev == null) {
        DebugLog.warn(tag, "getSecondaryFwVersion() >>> didn't have secondary device")
        return null
    }

    if (!secondaryDev.infoString.isNullOrBlank()) {
        DebugLog.debug(
            tag,
            "getSecondaryFwVersion() >>> use cache fw version in secondary device directly.[${secondaryDev.infoString}]"
        )
        return secondaryDev.infoString
    }
    val protocol = secondaryDev.getDeviceKind()
    DebugLog.debug(
        tag,
        "syncGetRemoteUpdateModel() >>> sync get secondaryDev device[${secondaryDev.uuid}] fw. protocol[${protocol}]"
    )
    // Only protocols 1 and 2 can be connected to read the firmware version
    var connected = false
    when (protocol) {
        1 -> {
            connected = secondaryDev.syncConnectGatt(context)
        }

        2 -> {
            connected = secondaryDev.syncConnectBrEdr(context)
        }
    }
    // Any protocol other than 1 or 2 leaves connected false, so no fetch is tried.
    if (!connected) {
        DebugLog.error(tag, "getSecondaryFwVersion() >>> fail to connect")
        return null
    }

    // The fetch result is not checked. The version is read back from infoString, which may still
    // be null or blank.
    secondaryDev.syncGetDeviceInfo(protocol = protocol)

    DebugLog.debug(
        tag,
        "getSecondaryFwVersion() >>> final secondary fw.[${secondaryDev.infoString}]"
    )
    return secondaryDev.infoString
}

fun CombinedDevice.isBeforeGroup(): Boolean {
    return GroupMode.BEFORE_GROUP == Tools.getGroupMode(this)
}

fun CombinedDevice.getOtaInfo(): ModelConfig? {
    val project = projectName
    if (!project.isNullOrBlank()) {
        // An unknown project name makes the whole function return null before getModelConfig is
        // called.
        return ProductConfigHelper.getModelConfig(ProductConfigHelper.getModelPidByName(project)
            ?: return null)
    }
    return null
}

// Passes the current values of the three sources together with the new value to the block
private fun invokeWithLifecycleValues(
    block: (Boolean?, Boolean?, Int?, Any?) -> Unit,
    isConnect: LiveData<Boolean?>,
    isBTConnect: LiveData<Boolean?>,
    wifiStatus: LiveData<Int?>,
    value: Any?
) {
    block(isConnect.value, isBTConnect.value, wifiStatus.value, value)
}

fun CalvoLinDevice.getLightPatterns(): List<EnumLightPattern> {
    // The deviceId is parsed as base 16, so "2A" selects the patterns for 42.
    return LightShowProvider.getInstance().getSupportedPatterns((deviceId ?: "").toInt(16))
}

fun CombinedDevice.isChinaRegion(): Boolean {
    // The match ignores case, so "cn" also counts. A null macAddress3 gives false.
    return "CN".equals(this.macAddress3, true)
}

fun BaseDevice<*, *, *, *, *, *>.getDeviceProject(): String? {
    val project = wifiDevice?.deviceItem?.devStatus?.project
    // The Wi-Fi status project takes priority over the pid lookup.
    if (!project.isNullOrBlank()) {
        return project
    }
    return deviceId?.projectByPid()
}

// Returns the first element matched by the earliest matching predicate, else the first element
fun <T> List<T>?.firstMatchByPriority(vararg predicates: (T) -> Boolean): T? {
    // A null or empty list returns null and no predicate is run.
    if (this != null && isNotEmpty()) {
        // Predicates are tried in order over the whole list, so an earlier predicate wins even
        // when a later one matches an earlier element. For [a, b], if the first predicate matches
        // only b and the second matches a, the result is b.
        for (predicate in predicates) {
            val found = firstOrNull(predicate)
            if (found != null) {
                return found
            }
        }
        // No predicate matched, so fall back to the first element.
        return getOrNull(0)
    }
    return null
}
