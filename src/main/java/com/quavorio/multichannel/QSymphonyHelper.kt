package com.quavorio.multichannel

import app.thread.AppDispatchers
import com.quavorio.command.one.bean.QSymphonyInfo
import com.quavorio.connect.syncFeatureSupportDefault
import com.quavorio.connect.syncGetQSymphonyInfoWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.isBravonixCapableDevice
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "QSymphonyHelper"

/**
 * Helper object that provides QSymphony-related logic.
 */
object QSymphonyHelper {

    private val CombinedDevice.shortInfo: String
        get() = "V3BaseDevice[UUID:${getUuid()}, pid:${getDeviceId()}]"

    /**
     * 判断设备是否支持 QSymphony 能力.
     * - 能力不可用时直接返回 false.
     * - 优先读取缓存的 featureSupport.
     * - 缓存缺失时发起远端查询.
     */
    private suspend fun supportQSymphony(device: CombinedDevice): Boolean {
        if (!device.isBravonixCapableDevice()) {
            DebugLog.info(TAG, "supportQSymphony() >>> ${device.shortInfo} capability not support, return FALSE")
            return false
        }

        // Only a missing cache falls through to the remote query; a cached answer is returned even
        // when false.
        val cached = device.getFeatureSupportInfo()?.featureSupport
        if (cached != null) {
            val supportQSymphony = cached.supportQSymphony()
            DebugLog.info(TAG, "supportQSymphony() >>> ${device.shortInfo} cache hit, return $supportQSymphony")
            return supportQSymphony
        }

        DebugLog.debug(TAG, "supportQSymphony() >>> ${device.shortInfo} call remote featureSupport start")
        val global = device.syncFeatureSupportDefault(TAG)
        DebugLog.debug(TAG, "supportQSymphony() >>> ${device.shortInfo} call remote featureSupport end, $global")
        // A null remote result is treated as unsupported, so the caller gets status 0 rather than
        // failure.
        return global?.supportQSymphony() ?: false
    }

    /**
     * get QSymphony status info, will return Status 0 if device not support QSymphony.
     * Both callbacks are fired on the main dispatcher.
     *
     * - [success]: Success callback, success flag means device say support it, and qSymphonyInfo has the support flag.
     *   The status(qSymphonyInfo.status) only make sense when device say support the command,
     *   And callback will not be fired on failure.
     * - [failure]: Failure callback, fired when the response is missing, not successful or has no qSymphonyInfo.
     */
    fun getQSymphonyInfo(
        scope: CoroutineScope,
        device: CombinedDevice,
        success: (QSymphonyInfo) -> Unit,
        failure: () -> Unit,
    ) {
        DebugLog.debug(TAG, "getQSymphonyInfo() >>> ${device.shortInfo} invoke")
        // Queries run on the default dispatcher, and every callback is switched back to main.
        scope.launch(context = AppDispatchers.default, block = {
            DebugLog.debug(TAG, "getQSymphonyInfo() >>> ${device.shortInfo} launch")
            val isSupport = supportQSymphony(device)
            if (!isSupport) {
                // 设备不支持QSymphony, 返回状态0表示不可用
                withContext(AppDispatchers.main) {
                    DebugLog.debug(
                        TAG,
                        "getQSymphonyInfo() >>> ${device.shortInfo} not support QSymphony, return status: 0"
                    )
                    // An unsupported device is reported through success with status 0, not through
                    // failure, which is kept for query problems.
                    val qSymphonyInfo = QSymphonyInfo(0L)
                    success(qSymphonyInfo)
                }
                // Skips the info query, so exactly one callback fires per call.
                return@launch
            }

            DebugLog.debug(TAG, "getQSymphonyInfo() >>> ${device.shortInfo} syncGetQSymphonyInfoWithTimeout start")
            val response = device.syncGetQSymphonyInfoWithTimeout(TAG)
            DebugLog.debug(
                TAG,
                "getQSymphonyInfo() >>> ${device.shortInfo} syncGetQSymphonyInfoWithTimeout end, return $response"
            )

            withContext(AppDispatchers.main) {
                val qSymphonyInfo = response?.qSymphonyInfo
                // Elvis binds tighter than &&, so a null response counts as false, and the local
                // val lets the null check smart-cast qSymphonyInfo for success().
                if (response?.success() ?: false && qSymphonyInfo != null) {
                    success(qSymphonyInfo)
                } else {
                    failure()
                }
            }
        })
    }
}
