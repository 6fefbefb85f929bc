package com.quavorio.connect

import com.quavorio.command.one.bean.EnumMultiroomRole
import com.quavorio.command.one.bean.EnumMultiroomStatus
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.GetSoundscapeV2ConfigResponse
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.SmartBtnConfig
import com.quavorio.command.one.bean.SoundscapeV2Item
import com.quavorio.command.one.bean.VAAuthParamsResponse
import com.quavorio.command.one.bean.VAAuthResult
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 当前设备是不是多房间的辅助音箱或者主音箱
 */
fun CombinedDevice.isPrimaryOrSecondaryMultiroom(): Boolean =
    (isMultiroomConnected() || isMultiroomConnecting())
            && (getMultiroomRole() == EnumMultiroomRole.PRIMARY.value || getMultiroomRole() == EnumMultiroomRole.SECONDARY.value)

/**
 * 是否是多房间已连接状态
 */
fun CombinedDevice.isMultiroomConnected() = EnumMultiroomStatus.CONNECTED.value.equals(getMultiroomStatus(), true)

suspend fun CombinedDevice.syncGetSmartBtnConfigWithTimeout(logTag: String): SmartBtnConfig? {
    // A repeat count of 0 and 15 000 ms give one 15-second wait, and a timeout yields null.
    return Tools.repeatWithTimeout(0, 15 * 1000L) {
        awaitSmartBtnConfig(logTag)
    }
}

/**
 * The Elvis operator turns a timeout into false, so callers get a plain Boolean.
 */
suspend fun CombinedDevice.syncSetVAAuthResultWithTimeout(
    vAAuthResult: VAAuthResult,
    logTag: String,
    port: String? = null
) = Tools.repeatWithTimeout(0, 15 * 1000L) {
    submitVaAuthResult(vAAuthResult, logTag, port)
} ?: false


/**
 * 等待包含该源的VA授权参数回复
 */
private suspend fun CombinedDevice.getVAAuthParams(
    logTag: String, source: String, port: String
): VAAuthParamsResponse =
    suspendCancellableCoroutine { continuation ->
        object : ContinuationListener<VAAuthParamsResponse>(logTag, this, continuation, null) {
            override fun onGetVAAuthParams(response: VAAuthParamsResponse) {
                val vaAuthParams = response.vaAuthParams
                // Replies that lack the requested source are ignored and the listener stays
                // registered. Only a reply naming the source completes the wait.
                if (vaAuthParams != null && vaAuthParams.containsKey(source)) {
                    // Unregister before resuming so a later reply cannot reach a finished
                    // continuation.
                    this@getVAAuthParams.unregisterDeviceListener(this)
                    Tools.resumeSafely(continuation, response)
                }
            }
        }
        // The request is sent only after the listener object exists, so an immediate reply is not
        // missed.
        requestVAAuthParams(source, port)
    }

/**
 * With the defaults this is a single 15-second attempt. Callers can raise repeatTimes or
 * timeoutMills.
 */
suspend fun CombinedDevice.syncGetBravoNixGroupParameterWithTimeout(
    logTag: String,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15 * 1000,
    port: String? = null
) = Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
    getGroupParameter(logTag, port)
}

private suspend fun CombinedDevice.getGroupParameter(logTag: String, port: String?): GetGroupParameterRsp =
    suspendCancellableCoroutine { continuation ->
        object : ContinuationListener<GetGroupParameterRsp>(logTag, this, continuation, null) {
            override fun onGetGroupParameter(rsp: GetGroupParameterRsp) {
                this@getGroupParameter.unregisterDeviceListener(this)
                Tools.resumeSafely(continuation, rsp)
            }
        }
        requestGroupParameter(port)
    }

suspend fun CombinedDevice.getSoundscapeV2List(logTag: String): List<SoundscapeV2Item> =
    suspendCancellableCoroutine { continuation ->
        object : ContinuationListener<List<SoundscapeV2Item>>(logTag, this, continuation, null) {
            override fun onGetSoundscapeV2Config(rsp: GetSoundscapeV2ConfigResponse) {
                super.onGetSoundscapeV2Config(rsp)
                this@getSoundscapeV2List.unregisterDeviceListener(this)
                Tools.resumeSafely(continuation, rsp.soundscapeV2List)
            }
        }
        requestSoundscapeV2Config()
    }

suspend fun CombinedDevice.getSoundscapeV2State(logTag: String): GetSoundscapeV2StateResponse =
    suspendCancellableCoroutine { continuation ->
        object : ContinuationListener<GetSoundscapeV2StateResponse>(logTag, this, continuation, null) {
            // Both a direct reply and a notification (isNotify true) complete the wait.
            override fun onGetSoundscapeV2State(rsp: GetSoundscapeV2StateResponse, isNotify: Boolean) {
                super.onGetSoundscapeV2State(rsp, isNotify)
                this@getSoundscapeV2State.unregisterDeviceListener(this)
                Tools.resumeSafely(continuation, rsp)
            }
        }
        requestSoundscapeV2State()
    }

/**
 * 多语言设置
 */
suspend fun CombinedDevice.syncSetVALocaleWithTimeout(
    source: String,
    locale: String,
    logTag: String,
    port: String? = null
) = Tools.repeatWithTimeout(0, 15 * 1000L) {
    syncSetDeviceLocaleWithSource(source, locale, logTag, port)
} ?: false

private suspend fun CombinedDevice.syncSetDeviceLocaleWithSource(
    source: String,
    locale: String,
    logTag: String,
    port: String?
): Boolean =
    suspendCancellableCoroutine { continuation ->
        object : ContinuationListener<Boolean>(logTag, this, continuation, null) {
            override fun onSetVALocale(success: Boolean) {
                this@syncSetDeviceLocaleWithSource.unregisterDeviceListener(this)
                Tools.resumeSafely(continuation, success)
            }
        }
        requestSetVALocale(source, locale, port)
    }


/**
 * Entries are lowercase hex-like strings. The match below ignores case, so "20D1" also matches.
 */
private val firstCodeList = listOf(
    "2071",
    "2072",
    "20d1",
    "2073",
    "2074",
    "208b"
)

/**
 * The list is never null, so `?.` and `== true` only yield a plain Boolean. A null device id
 * matches nothing.
 */
fun CombinedDevice.isInFirstCodeList(): Boolean = firstCodeList?.any {
    it.equals(getDeviceId(), true)
} == true

private val secondCodeList = listOf(
    "2119",
    "211a",
    "213a",
    "211b",
    "211c",
    "211d"
)

fun CombinedDevice.isInSecondCodeList(): Boolean = secondCodeList?.any {
    it.equals(getDeviceId(), true)
} == true
