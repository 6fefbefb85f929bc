package com.quavorio.connect

import com.quavorio.command.one.bean.AudioSync
import com.quavorio.command.one.bean.BleGetEncryptionKeyResponse
import com.quavorio.command.one.bean.ConnectBravonixBroadcastRequest
import com.quavorio.command.one.bean.ControlSoundscapeV2
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun CombinedDevice.syncGetGroupParameterWithTimeout(
    logTag: String,
    repeatTimes: Int,
    timeoutMills: Long
): GetGroupParameterRsp? {
    // The helper's nullable result is returned as is, so callers must handle null.
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
        getGroupParameter(logTag)
    }
}

private fun gattSetWifiSessionNullMessage(): String {
    return "gattSetWifi() >>> gattSession is null."
}

private suspend fun CombinedDevice.controlSoundscape(
    logTag: String,
    req: ControlSoundscapeV2,
): Boolean {
    // The response handler is created before controlSoundscapeV2 sends the request, so it is in
    // place when the reply arrives.
    return suspendCancellableCoroutine { continuation ->
        BasicResponseGattCallbackD(logTag, this, continuation, this)

        controlSoundscapeV2(req)
    }
}

private suspend fun CombinedDevice.getBleEncryptionKey(
    logTag: String,
): BleGetEncryptionKeyResponse {
    return suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<BleGetEncryptionKeyResponse>(logTag, this@getBleEncryptionKey, continuation, null) {
            override fun onResponse(response: BleGetEncryptionKeyResponse) {
                super.onResponse(response)
                this@getBleEncryptionKey.registerListener(this)
                Tools.safeResume(continuation, response)
            }
        }

        requestBleEncryptionKey()
    }
}

private suspend fun CombinedDevice.setAudioSync(
    logTag: String,
    audioSync: AudioSync,
    port: String
): Boolean {
    return suspendCancellableCoroutine { continuation ->
        BooleanGattCallbackH(logTag, this, continuation)
        sendAudioSync(audioSync, port)
    }
}

private fun gattSetWifiBleDeviceNullMessage(): String {
    return "gattSetWifi() >>> bleDevice is null."
}

/**
 * 控制 soundscape V2
 * 不重试，超时 15s。
 */
suspend fun CombinedDevice.syncControlSoundscapeV2WithTimeout(
    logTag: String,
    req: ControlSoundscapeV2
): Boolean {
    // Only a true result counts, so a null from Tools.repeatWithTimeout, such as when no reply
    // comes in time, is returned as false.
    return Tools.repeatWithTimeout(0, 15000L) {
        controlSoundscape(logTag, req)
    } == true
}

/**
 * 获取 OOBE 加密秘钥
 */
suspend fun CombinedDevice.syncGetOOBEEncryptionKeyWithTimeout(
    logTag: String,
    timeout: Long
): BleGetEncryptionKeyResponse? {
    // Zero repeats; the caller sets the timeout, and a null result is passed straight back to the
    // caller.
    return Tools.repeatWithTimeout(0, timeout) {
        getBleEncryptionKey(logTag)
    }
}

/**
 * 设置 audio sync
 * 不重试，超时 15s。
 */
suspend fun CombinedDevice.syncSetAudioSyncWithTimeout(
    logTag: String,
    audioSync: AudioSync,
    port: String
): Boolean {
    // As with soundscape control, a null result from the timeout helper becomes false.
    return Tools.repeatWithTimeout(
        0,
        15000L
    ) {
        setAudioSync(logTag, audioSync, port)
    } == true
}

suspend fun CombinedDevice.syncConnectBravonixBroadcastWithTimeout(
    logTag: String,
    params: ConnectBravonixBroadcastRequest,
    repeatTimes: Int,
    timeoutMills: Long,
    onTimeout: (() -> Unit)?,
    port: String
): Boolean {
    // onTimeout may be null and is passed to the helper unchanged; as elsewhere, a null result is
    // reported as false.
    return Tools.repeatWithTimeoutAndCallback(
        repeatTimes,
        timeoutMills,
        { syncConnectBravonixBroadcast(logTag, params, port) },
        onTimeout
    ) == true
}
