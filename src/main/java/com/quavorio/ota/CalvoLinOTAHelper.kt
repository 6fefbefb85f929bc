/*
 * Fetches an OTA configuration and the firmware binary base URL from the storage service and
 * caches successful results per pid and firmware version. The blocking entry point checks the
 * cache and, on a miss, runs the suspend fetch with runBlocking, so the caller's thread waits for
 * the request. The fetch returns null on any failure, and failures are never cached, so a later
 * call with the same key tries the network again.
 */
package com.quavorio.ota

import app.net.IntegrityGuard
import app.thread.AppDispatchers
import com.quavorio.http.ApiClient
import com.quavorio.log.DebugLog
import com.ralteto.one.configuration.model.OtaConfig
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object CalvoLinOTAHelper : CoroutineScope by CoroutineScope(Dispatchers.Default) {

    /**
     * Keys combine pid and firmware version, for example pid A1 and version 2.0 give "A1, 2.0";
     * only non-null results are stored.
     */
    private var resultCache = ConcurrentHashMap<String, OTAResult>()

    data class OTAResult(
        val baseUrl: String,
        val otaConfig: OtaConfig
    )

    fun getCalvoLin120320OtaConfig(pid: String, fwVersion: String): OTAResult? {

        val cacheKey = "$pid, $fwVersion"

        val result = resultCache[cacheKey]
        if(result == null){
            // Blocks the calling thread until the remote fetch finishes.
            runBlocking {
                val localResult =
                    getRemoteCouponCampaign(pid = pid, fwVersion = fwVersion)
                if (localResult != null) {
                    resultCache[cacheKey] = localResult
                }
                DebugLog.debug(
                    "CalvoLinOTAHelper",
                    "getCalvoLin120320OtaConfig() >>> result: $localResult"
                )
            }
        }
        DebugLog.debug("CalvoLinOTAHelper", "getCalvoLin120320OtaConfig() >>> return result: ${resultCache[cacheKey]}")
        // Reads the map again instead of using a local variable, so it returns null after a failed
        // fetch and the cached value otherwise.
        return resultCache[cacheKey]
    }

    suspend fun getRemoteCouponCampaign(pid: String, fwVersion: String): OTAResult? =
        withContext(AppDispatchers.defaultDispatcher) {

            // Exceptions thrown by the request, such as network errors, are logged and turned into
            // a null result.
            val response = runCatching {
                ApiClient.storageService.getOtaConfig(
                    apiKey = IntegrityGuard().getNativeValue21(),
                    contentType = "application/json; charset=utf-8",
                    pid = pid,
                    fwVersion = fwVersion,
                )
            }.getOrElse {
                DebugLog.error("CalvoLinOTAHelper", "getRemoteCouponCampaign() error: $it")
                return@withContext null
            }

            // A non-successful HTTP status yields null.
            if (!response.isSuccessful) {
                DebugLog.error("CalvoLinOTAHelper", "getRemoteCouponCampaign() >>> code=${response.code()}")
                return@withContext null
            }
            val config = response.body() ?: run {
                DebugLog.error(
                    "CalvoLinOTAHelper",
                    "getRemoteCouponCampaign() >>> empty body. code[${response.code()}]"
                )
                return@withContext null
            }

            // The base URL comes from a response header; without it the result is null even when a
            // body was parsed.
            val baseUrl = response.headers()["Bin-File-Base-Url"] ?: run {
                DebugLog.error("CalvoLinOTAHelper", "fail to read Bin-File-Base-Url from headers")
                return@withContext null
            }

            OTAResult(baseUrl = baseUrl, otaConfig = config)
        }
}
