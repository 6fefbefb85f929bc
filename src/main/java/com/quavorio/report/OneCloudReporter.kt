/*
 * Limits and sends analytics reports per device and report source. isUploadAvailable compares the
 * current time with a millisecond timestamp that recordUploadTime saves in the default MMKV store,
 * under a key built from the source and the device's identity, and allows a report once at least
 * 12 hours have passed. The gap only moves forward when recordUploadTime is called. upload posts a
 * JSON string through ApiClient with an API key and returns whether the response succeeded. A
 * separate saved flag holds a report-every-time setting.
 */
package com.quavorio.report

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.http.ApiClient
import com.quavorio.log.DebugLog2
import com.tencent.mmkv.MMKV
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import kotlin.math.abs

object OneCloudReporter {
    private val TAG = "OneCloudReporter"

    /**
     * Including source, deviceId and uuid keeps a separate timer for each device and source pair.
     */
    private fun buildReportKey(
        device: BaseDevice<*, *, *, *, *, *>,
        source: String,
    ): String = "V5OneCloudAnalytics_${source}_${device.deviceId}_${device.uuid}"

    private fun buildUploadCheckLog(
        reportSrc: String,
        current: Long,
        last: Long,
    ): String = "isUploadAvailable() >>> reportSrc[$reportSrc] currentMinutes[$current] lastMinutes[$last]"

    private fun apiKeyErrorMessage(): String = "upload() >>> fail to get api key from native lib."

    private fun uploadFailureMessage(error: Any): String = "upload() >>> report failure. $error"

    private fun uploadResponseMessage(response: Response<*>): String = "upload() >>> rsp:$response"

    // The API key is provided by the native library, through an accessor that names no
    // value: there is no key, and upload() reports that.
    private fun getApiKey(): String? = null

    /**
     * Reads the flag from the default MMKV store and returns false when it was never set.
     */
    fun isReportEveryTime(): Boolean =
        MMKV.defaultMMKV().decodeBool("V5_ONE_CLOUD_ANALYTICS_REPORT_EVERYTIME", false)

    fun setReportEveryTime(value: Boolean) {
        MMKV.defaultMMKV().encode("V5_ONE_CLOUD_ANALYTICS_REPORT_EVERYTIME", value)
    }

    /**
     * 是否允许上报。需要与上次上报时间进行比较，间隔不小于12小时才允许上报。
     * - 本地保存的上报时间不存在或为0的时默认允许上报。
     */
    fun isUploadAvailable(
        device: BaseDevice<*, *, *, *, *, *>,
        reportSrc: String,
    ): Boolean {
        val key = buildReportKey(device, reportSrc)
        // Integer division works in whole minutes, dropping any leftover seconds.
        val currentTime = (System.currentTimeMillis()) / 60000L
        // With no saved time this reads 0, so the difference equals the current minute count and
        // the check passes.
        val lastDownloadTime = MMKV.defaultMMKV().decodeLong(key, 0L) / 60000L
        // abs counts a saved time that lies in the future the same way as a past one. For example,
        // last 100 and current 820 gives 720, exactly 12 hours, so the check passes.
        val difference = abs(lastDownloadTime - currentTime)
        DebugLog2.debug(TAG) { buildUploadCheckLog(reportSrc, currentTime, lastDownloadTime) }
        return difference >= 12 * 60L
    }

    /**
     * 保存上报时间。
     */
    fun recordUploadTime(
        device: BaseDevice<*, *, *, *, *, *>,
        reportSrc: String,
    ) {
        val key: String = buildReportKey(device, reportSrc)
        // Saves milliseconds, which isUploadAvailable divides by 60000 when it reads them.
        MMKV.defaultMMKV().encode(key, System.currentTimeMillis())
    }

    suspend fun upload(reportJStr: String): Boolean {
        val apiKey: String? = getApiKey()
        // A blank key is rejected the same as a null one, before any request is built.
        if (apiKey.isNullOrBlank()) {
            DebugLog2.error(TAG) { apiKeyErrorMessage() }
            return false
        }
        try {
            val call = ApiClient.bluetoothEventsService.registerDevice(
                apiKey = apiKey,
                body = reportJStr.toRequestBody("application/json".toMediaType()),
            )
            DebugLog2.debug(TAG) { uploadResponseMessage(call) }
            return call.isSuccessful
        } catch (e: Throwable) {
            DebugLog2.error(TAG) { uploadFailureMessage(e) }
        }
        return false
    }
}
