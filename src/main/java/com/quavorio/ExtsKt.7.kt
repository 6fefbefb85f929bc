package com.quavorio

import android.content.Context
import androidx.lifecycle.LiveData
import com.quavorio.connect.connectProtocol1
import com.quavorio.connect.connectProtocol2
import com.quavorio.connect.prepareSecondaryFw
import com.quavorio.connect.syncGetPrimaryFwVersion
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.ota.calvolin.GroupOtaChecker
import app.thread.AppDispatchers
import kotlinx.coroutines.withContext
import app.productconfig.ProductConfigHelper

suspend fun CalvoLinDevice.fetchPBDeviceUpdateModel(context: Context, logTag: String): RemoteUpdateModel? {
    val pid = deviceId
    val protocol = getDeviceKind()
    if (pid.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchPBDeviceUpdateModel() >>> missing pid")
        return null
    }
    DebugLog.debug(
        logTag,
        "fetchPBDeviceUpdateModel() >>> try to fetch firmware version. protocol[$protocol]"
    )

    // 没有主设备固件版本时，先连接再同步读取，然后重新取一次
    val mainFwVersion = if (!getCurrentFirmwareVersion().isNullOrBlank()) {
        getCurrentFirmwareVersion()
    } else {
        // No cached primary version: connect with the protocol's own method and read the version
        // synchronously, then re-read it below. Other protocol values skip the connection, so the
        // version stays blank and the function returns null.
        withContext(AppDispatchers.deviceDispatcher()) {
            when (protocol) {
                1 -> {
                    connectProtocol1(context)
                    syncGetPrimaryFwVersion(protocol = protocol)
                }
                2 -> {
                    connectProtocol2(context)
                    syncGetPrimaryFwVersion(protocol = protocol)
                }
                else -> Unit
            }
        }
        getCurrentFirmwareVersion()
    }
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> primary fw ver[$mainFwVersion]")
    if (mainFwVersion.isNullOrBlank()) {
        DebugLog.warn(logTag, "fetchPBDeviceUpdateModel() >>> missing firmware version")
        return null
    }

    val coFwVersion = getSecondaryFwVersion2(this, context, logTag)
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> co fw version[$coFwVersion]")
    val isSupportGroupOta = GroupOtaChecker.isGroupOtaSupported(this)
    // The chosen target can be blank, for example when neither version fits. Then no remote lookup
    // is made.
    val targetFw = chooseNewerFwVersion(isSupportGroupOta, mainFwVersion, coFwVersion)
    if (targetFw.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchPBDeviceUpdateModel() >>> no suitable targetFw")
        return null
    }
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> target fw[$targetFw]")

    val model = withContext(kotlinx.coroutines.v0_2.a()) {
        fetchRemoteUpdate(context, pid, targetFw)
    }
    if (model != null) {
        DebugLog.info(logTag, "fetchPBDeviceUpdateModel() >>> fetch success. $model")
        return model
    }
    DebugLog.warn(logTag, "fetchPBDeviceUpdateModel() >>> fetch fail")
    // The model is always null here. It is returned so callers see the failure as null.
    return model
}

private suspend fun getSecondaryFwVersion(mainDev: V2DeviceProxy, context: Context, logTag: String): String? {
    // Only an explicit true counts as a stereo group. Null and false both return null.
    if (mainDev.screenDisplayInfo != true) {
        DebugLog.debug(
            logTag,
            "getSecondaryFwVersion() >>> not in stereo group.[${mainDev.screenDisplayInfo}]"
        )
        return null
    }

    // 先尝试从secondaryInfo中获取
    if (!mainDev.secondaryInfo?.firmwareVersion.isNullOrBlank()) {
        DebugLog.debug(
            logTag,
            "getSecondaryFwVersion() >>> use fw in secondaryInfo directly.[${mainDev.secondaryInfo?.firmwareVersion}]"
        )
        return mainDev.secondaryInfo?.firmwareVersion
    }

    val secondaryDev = Tools.findMatchingCoDevice(mainDev)
    if (secondaryDev == null) {
        DebugLog.warn(logTag, "getSecondaryFwVersion() >>> didn't have secondary device")
        return null
    }
    if (!secondaryDev.cachedFwVersion.isNullOrBlank()) {
        DebugLog.debug(
            logTag,
            "getSecondaryFwVersion() >>> use cache fw version in secondary device directly.[${secondaryDev.cachedFwVersion}]"
        )
        return secondaryDev.cachedFwVersion
    }

    val protocol = secondaryDev.getDeviceKind()
    DebugLog.debug(
        logTag,
        "syncGetRemoteUpdateModel() >>> sync get secondaryDev device[${secondaryDev.uuid}] fw. protocol[$protocol]"
    )
    // 按协议版本选择连接方式
    val connected = when (protocol) {
        1 -> secondaryDev.connectProtocol1(context)
        2 -> secondaryDev.connectProtocol2(context)
        else -> false
    }
    if (!connected) {
        DebugLog.error(logTag, "getSecondaryFwVersion() >>> fail to connect")
        return null
    }
    // The result is read from cachedFwVersion after this call, so it can still be null if nothing
    // was stored.
    secondaryDev.prepareSecondaryFw(protocol = protocol)
    DebugLog.debug(
        logTag,
        "getSecondaryFwVersion() >>> final secondary fw.[${secondaryDev.cachedFwVersion}]"
    )
    return secondaryDev.cachedFwVersion
}

fun BaseDevice<*, *, *, *, *, *>.isUpdatableDevice(): Boolean {
    val configSupport = ProductConfigHelper.supportsBleControl(deviceId)
    val hasCachedFw = isCachedLocally()
    val calvoLin = isCalvoLinDevice()
    val bleAuth = supportsBleAuthentication()
    // A device is updatable on any one of three paths. Non-CalvoLin devices need config support, a
    // local cache and a Bluetooth device. V5 sessions need only the cache and a Bluetooth device.
    // CalvoLin devices without BLE authentication need config support and the Bluetooth feature.
    return (configSupport && hasCachedFw && hasBtDevice() && !calvoLin) ||
            (hasCachedFw && hasBtDevice() && (this is V5DeviceSession)) ||
            (!bleAuth && configSupport && isBluetoothFeatureEnabled() && this is CalvoLinDevice)
}

/**
 * For example, [1, 2, 3] gives "[1,2,3]", and an empty list gives "[]".
 */
fun List<Int>.toIntegerListString(): String =
    joinToString(",", "[", "]")

private fun invokeWithLatestValues(
    block: (Any?, Any?, Any?, Any?) -> Unit,
    first: LiveData<*>,
    second: LiveData<*>,
    fourth: LiveData<*>,
    value: Any?
) {
    // The pushed value goes third, between second and fourth. The LiveData values are read at call
    // time and are null if never set.
    block(first.value, second.value, value, fourth.value)
}
