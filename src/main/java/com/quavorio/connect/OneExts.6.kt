package com.quavorio.connect

import bc.ActionResult
import ble.bytes.JsonUtils
import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.SetBravonixBroadcastRequest
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * sync one device personal listening mode
 */
suspend fun CombinedDevice.syncGetPersonalListeningMode(logTag: String = "syncGetPersonalListeningMode", port: String? = null): Boolean? {
    // Retry count 0 with a 15000 ms limit. The Boolean? result passes null on to the caller, who
    // must handle it.
    return Tools.repeatWithTimeout(0, 15000L) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            val callback = PersonalListeningModeCallback(logTag, this, continuation, this)
            getPersonalListeningMode(port)
        }
    }
}

/**
 * 获取Alexa的登录状态
 *
 * @param logTag log tag
 */
suspend fun CombinedDevice.getAlexaLwaLoggedWithTimeout(logTag: String): Boolean? {
    return Tools.repeatWithTimeout(0, 15000L) {
        return@repeatWithTimeout this.isBleLinkReady(logTag)
    }
}

/**
 * sync device enter BravoNix
 *
 * @param logTag log tag
 *
 * @return next operate state, true is good.
 */
suspend fun CombinedDevice.syncEnterBravoNixWithTimeout(logTag: String): Boolean {
    // A null from repeatWithTimeout or a null BasicResponse both become false, so only a
    // successful response yields true.
    return Tools.repeatWithTimeout(0, 15000L) {
        // awaitBasicResponse2 gives null for missing or blank content, so let is skipped and null
        // results.
        return@repeatWithTimeout this.awaitBasicResponse2(logTag)?.let {
            return@let it.success()
        }
    } ?: false
}

/**
 * set one bravonix Broadcast
 *
 * @param logTag log tag
 * @param params the set params
 *
 * @return set success state
 */
private suspend fun CombinedDevice.setBravonixBroadcast(
    logTag: String,
    params: SetBravonixBroadcastRequest,
    port: String
): Boolean {
    // Suspends until a callback resumes the continuation. It has no timeout of its own, so callers
    // wrap it in repeatWithTimeout.
    return suspendCancellableCoroutine { continuation ->
        val setBravonixBroadcastCallback = BasicResponseGattCallbackI(logTag,
            this, continuation,this)
        setBravonixBroadcast(params, port)
    }
}

/**
 * 获取C4aPermission状态
 *
 * @param logTag log tag
 */
private suspend fun CombinedDevice.getC4aPermissionStatus(logTag: String):Boolean{
    return suspendCancellableCoroutine { continuation ->
        object:DeviceRequestContinuation<Boolean>(logTag, this,continuation,null){
            override fun onC4aPermissionStatus(rsp: C4aPermissionStatusResponse) {
                this@getC4aPermissionStatus.registerListener(this)
                // The caller receives only the enable flag from the response.
                Tools.safeResume(continuation, rsp.enable)
            }
        }
        this.requestC4aPermissionStatus()
    }
}

/**
 * enter BravoNix and await the device's basic response, parsed from the reply content
 */
private suspend fun CombinedDevice.awaitBasicResponse2(logTag: String): BasicResponse? {
    return suspendCancellableCoroutine { continuation ->
        val callback = object : DeviceRequestContinuation<BasicResponse?>(
            logTag,
            this, continuation,null) {

            override  fun onResponse(
                messageId: String?,
                content: String?,
                from: String?,
                token: String?
            ) {
                this@awaitBasicResponse2.registerListener(this)
                // Null or blank content resumes with null instead of sending empty text to the
                // JSON parser.
                val result: BasicResponse? = content?.let {
                    return@let if (it.isNotBlank()) {
                        JsonUtils.fromJson<BasicResponse>(it, BasicResponse::class.java)
                    } else null
                }
                Tools.safeResume(continuation, result)
            }

            override fun onActionResult(
                response: ActionResult
            ) {
                this@awaitBasicResponse2.registerListener(this)
                // Parsed the same way as onResponse, so whichever reply path fires supplies the
                // same BasicResponse.
                val result = response.content?.let {
                    return@let if (it.isNotBlank()) {
                        JsonUtils.fromJson<BasicResponse>(it, BasicResponse::class.java)
                    } else null
                }
                Tools.safeResume(continuation, result)
            }
        }
        // The callback object is built before the request is sent, so a reply cannot arrive before
        // its handler exists.
        this.enterBravoNix()
    }
}

/**
 * get product settings value
 *
 * @param logTag log tag
 * @param key    the get property key
 * @param port   device port
 *
 * @return next response value [ProdSettingResponse] or null
 */
private suspend fun CombinedDevice.getProdSetting(
    logTag: String,
    key: String,
    port: String
): ProdSettingResponse<String, String>? {
    return suspendCancellableCoroutine { continuation ->
        val dataCallback2 = object :
            DeviceRequestContinuation<ProdSettingResponse<String, String>?>(logTag, this,continuation,null) {
            override fun onProdSetting(rsp: ProdSettingResponse<String, String>?) {
                this@getProdSetting.registerListener(this)
                Tools.safeResume(continuation, rsp)
            }
        }
        // This resolves to the member getProdSetting(key, port), not this three-argument
        // extension, so it does not recurse.
        getProdSetting(key, port)
    }
}

/**
 * set one bravonix Broadcast with retry and timeout
 *
 * @param logTag       log tag
 * @param params       the set params
 * @param repeatTimes  retry times
 * @param timeoutMills timeout in milliseconds
 * @param port         device port
 *
 * @return true only if set success
 */
suspend fun CombinedDevice.syncSetBravonixBroadcastWithTimeout(
    logTag: String,
    params: SetBravonixBroadcastRequest,
    repeatTimes: Int,
    timeoutMills: Long,
    port: String
): Boolean = Tools.repeatWithTimeout(
    retry = repeatTimes,
    timeoutMS = timeoutMills,
    function = {
        return@repeatWithTimeout setBravonixBroadcast(logTag, params, port)
    }) == true

/**
 * 获取C4aPermission的状态
 *
 * @param logTag log tag
 */
suspend fun CombinedDevice.getC4aPermissionStatusWithTimeout(logTag: String):Boolean?{
     return Tools.repeatWithTimeout(0, 15000L) {
         return@repeatWithTimeout this.getC4aPermissionStatus(logTag)
     }
}
