package com.quavorio.connect

import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.EnumC4aPermissionStatus
import com.quavorio.command.one.bean.GetChromeCastOptInResponse
import com.quavorio.command.one.bean.GetGroupCalibrationStateRsp
import com.quavorio.command.one.bean.GroupDeviceOTAStatusRsp
import com.quavorio.command.one.bean.ScanBravonixBroadcastRequest
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.suspendCancellableCoroutine

private val firstCodeList = listOf("2071", "2072", "20d1", "2073", "2074","208b")
private val secondCodeList = listOf("2119", "211a", "213a", "211b", "211c","211d")

suspend fun CombinedDevice.alexaCblLogoutWithTimeout(
    logTag: String,
): Boolean? {
    // Repeat count 0 with a 15000 ms (15 s) budget. The result stays nullable, so callers must
    // handle null as well as true and false.
    return Tools.repeatWithTimeout(0, timeoutMills = 15000) {
        requestDeviceFlag(this@alexaCblLogoutWithTimeout, logTag)
    }
}

private suspend fun requestPermissionStatus(
    device: CombinedDevice,
    logTag: String,
    permission: EnumC4aPermissionStatus,
): Boolean {
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<Boolean>(logTag, device, cont, null) {
            override fun onC4aPermission(rsp: C4aPermissionStatusResponse) {
                device.registerListener(this)
                val permissionStatus = permission.value
                // The result is true only when the reported status equals the requested
                // permission's value. A null status always gives false, never true.
                Tools.safeResume(cont, rsp.status?.let { permissionStatus == it } ?: false)
            }
        }
        device.requestC4aPermission(permission)
    }
}

suspend fun CombinedDevice.syncGetGroupCalibrationStateWithTimeout(
    logTag: String,
    repeatTimes: Int,
    timeoutMills: Long
): GetGroupCalibrationStateRsp? {
    // The repeat count and timeout come from the caller. The other wrappers in this file always
    // pass 0 and 15000 ms.
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills = timeoutMills) {
        getGroupCalibrationState(this@syncGetGroupCalibrationStateWithTimeout, logTag)
    }
}

suspend fun CombinedDevice.syncRestoreFactoryWithTimeout(
    logTag: String
): Boolean {
    // Unlike the other fixed-timeout wrappers, a null result from repeatWithTimeout becomes false
    // here, so callers get a plain Boolean.
    return Tools.repeatWithTimeout(0, timeoutMills = 15000) {
        getBooleanStatus(this@syncRestoreFactoryWithTimeout, logTag)
    } ?: false
}

private suspend fun awaitBasicResponse(
    device: CombinedDevice,
    logTag: String
): Boolean {
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<Boolean>(logTag, device, cont, null) {
            override fun onBasicAck3(rsp: BasicResponse) {
                device.registerListener(this)
                Tools.safeResume(cont, rsp.success())
            }
        }
        device.getBasicAck()
    }
}

private suspend fun awaitChromeCastOptIn(
    device: CombinedDevice,
    logTag: String,
    optIn: ChromeCastOpt
): Boolean {
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<Boolean>(logTag, device, cont, null) {
            override fun onChromecastOptIn(rsp: GetChromeCastOptInResponse) {
                device.registerListener(this)
                Tools.safeResume(cont, rsp.success())
            }
        }
        device.setChromeCastOptIn(optIn)
    }
}

private suspend fun awaitGroupDeviceOtaStatus(
    device: CombinedDevice,
    logTag: String,
): GroupDeviceOTAStatusRsp {
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<GroupDeviceOTAStatusRsp>(logTag, device, cont, null) {
            override fun onGroupOtaStatus(rsp: GroupDeviceOTAStatusRsp) {
                device.registerListener(this)
                Tools.safeResume(cont, rsp)
            }
        }
        device.requestGroupDeviceOta()
    }
}

private suspend fun CombinedDevice.awaitBravonixScan(
    logTag: String,
    params: ScanBravonixBroadcastRequest,
    port: String
): Boolean {
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<Boolean>(logTag, this@awaitBravonixScan, cont, null) {}
        scanBravonixBroadcast(params, port)
    }
}

/**
 * Same 0 repeats and 15000 ms budget as the CBL logout. The nullable result is passed through
 * unchanged.
 */
suspend fun CombinedDevice.alexaLwaLogoutWithTimeout(logTag: String): Boolean? {
    return Tools.repeatWithTimeout(0, timeoutMills = 15000) {
        checkDeviceFlag(this@alexaLwaLogoutWithTimeout, logTag)
    }
}

suspend fun CombinedDevice.setChromeCastOptInWithTimeout(
    logTag: String,
    optIn: ChromeCastOpt
): Boolean? {
    // The chosen ChromeCastOpt is forwarded to each attempt. The result stays nullable within the
    // 15000 ms budget.
    return Tools.repeatWithTimeout(0, timeoutMills = 15000) {
        syncSetChromeCastOpt(this@setChromeCastOptInWithTimeout, logTag, optIn)
    }
}

suspend fun CombinedDevice.syncGetGroupDevicesOtaStatusWithTimeout(
    logTag: String
): GroupDeviceOTAStatusRsp? {
    return Tools.repeatWithTimeout(0, timeoutMills = 15000) {
        getGroupDeviceOTAStatus(this@syncGetGroupDevicesOtaStatusWithTimeout, logTag)
    }
}
