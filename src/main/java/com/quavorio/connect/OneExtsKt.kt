package com.quavorio.connect

import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GetChromeCastOptInResponse
import com.quavorio.command.one.bean.GetQSymphonyInfoResponse
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 功能：One项目 Device 方法扩展
 */

/**
 * 同步退出aura投送，超时返回
 */
suspend fun CombinedDevice.syncExitBravoNixWithTimeout(logTag: String): Boolean = Tools
    .repeatWithTimeout(0, 15000L) {
        // A null success and a null timeout result both become false.
        exitBravoNix(logTag)?.success()
    } ?: false

/**
 * 同步获取ProdSetting，超时返回
 */
suspend fun CombinedDevice.syncGetProdSettingWithTimeout(
    logTag: String, key: String? = null, port: String? = null,
): ProdSettingResponse<String, String>? = Tools.repeatWithTimeout(0, 15000L) {
    getProdSetting2(logTag, key, port)
}

/**
 * 查询Chromecast Opt-In 配置
 */
private suspend fun CombinedDevice.fetchChromeCastOptIn(logTag: String): ChromeCastOpt =
    suspendCancellableCoroutine { continuation ->
        object : SuspendDeviceListener<ChromeCastOpt>(logTag, this, continuation, null) {
            override fun onChromecastOptIn(rsp: GetChromeCastOptInResponse) {
                // Unregister before resuming so this listener is gone by the time the caller
                // continues.
                this@fetchChromeCastOptIn.unregisterDeviceListener(this)
                Tools.safeResume(continuation, ChromeCastOpt.fromValue(rsp.optIn))
            }
        }
        requestChromecastOptIn()
    }

/**
 * 获取Gatt 配对结果，timeoutSecs 为设备端等待秒数
 */
private suspend fun CombinedDevice.checkWithTimeout(logTag: String, timeoutSecs: Int): Boolean {
    // Returns false at once, without sending a request, when there is no gatt session or bt
    // device, or the session is not connected.
    val session = gattSession ?: return false
    val device = btDevice ?: return false
    if (!session.isConnected()) {
        return false
    }
    return suspendCancellableCoroutine { continuation ->
        object : SuspendDeviceListener<Boolean>(logTag, this, continuation, null) {
            override fun onGattAuthResult(success: Boolean) {
                // Unregister before resuming so this listener is gone by the time the caller
                // continues.
                this@checkWithTimeout.unregisterDeviceListener(this)
                Tools.safeResume(continuation, success)
            }
        }
        device.requestGattAuthResult(timeoutSecs)
    }
}

/**
 * 同步设置GeneralConfig，超时返回
 */
suspend fun CombinedDevice.syncSetGeneralConfig(
    config: GeneralConfig, logTag: String = "syncSetGeneralConfig",
): Boolean = Tools.repeatWithTimeout(0, 15000L) {
    suspendCancellableCoroutine<Boolean?> { continuation ->
        val device = this
        object : SuspendDeviceListener<Boolean?>(logTag, device, continuation, null) {
            override fun onSetGeneralConfig(rsp: BasicResponse?) {
                device.unregisterDeviceListener(this)
                // A null response resumes with null, which the outer "?: false" can turn into
                // false.
                Tools.safeResume(continuation, rsp?.success())
            }
        }
        setGeneralConfig(config)
    }
} ?: false

suspend fun CombinedDevice.getChromeCastOptInWithTimeout(logTag: String): ChromeCastOpt? =
    Tools.repeatWithTimeout(0, 15000L) { fetchChromeCastOptIn(logTag) }

/**
 * 同步获取One 经典蓝牙 Gatt 配对结果，超时返回
 */
suspend fun CombinedDevice.syncGattAuthResultWithTimeout(logTag: String): Boolean = Tools.repeatWithTimeout(0, 30000L) {
    // The device-side wait of 30 seconds matches the 30000 ms outer limit, so the device's answer
    // can arrive before the caller gives up.
    checkWithTimeout(logTag, 30)
} ?: false

/**
 * 查询 QSymphony Info
 */
private suspend fun CombinedDevice.fetchQSymphonyInfo(logTag: String, port: String? = null): GetQSymphonyInfoResponse? =
    suspendCancellableCoroutine { continuation ->
        object : SuspendDeviceListener<GetQSymphonyInfoResponse?>(logTag, this, continuation, null) {
            override fun onQSymphonyInfo(rsp: GetQSymphonyInfoResponse?) {
                // Unregister before resuming so this listener is gone by the time the caller
                // continues.
                this@fetchQSymphonyInfo.unregisterDeviceListener(this)
                Tools.safeResume(continuation, rsp)
            }
        }
        requestQSymphonyInfo(port)
    }

val CombinedDevice.groupDeviceName: String?
    get() = getMultiroomPrimaryDevice()?.deviceNameBefore
