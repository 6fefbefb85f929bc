/*
 * Wraps two remote calls in suspend functions that turn failures into a failed Result or a false
 * answer instead of throwing. The usage check reads an in-memory per-model map first and calls the
 * service only when that map holds no true or false answer. It then writes the response's enable
 * flag back, and the debug test preference can force true either way.
 */
package com.quavorio.http

import com.google.gson.JsonObject
import com.quavorio.log.DebugLog2
import com.galsaza.app.debug.DebugPreferences

/**
 * Repository for the marketing banner lookup and the per-model product-usage support check.
 */
object ApiServicesRepo {

    // Per-model cache of the usage "enable" flag; a null entry means the last query gave no answer.
    private val usageSupportCache = mutableMapOf<String, Boolean?>()

    /**
     * Any exception from the banner call ends up inside the failed Result, including coroutine
     * cancellation.
     */
    suspend fun getMarketingBannerInfo(productName: String): Result<JsonObject> {
        return runCatching {
            ApiClient.authService.getProductBanner("com.ralteto.oneapp", "2.8.4", productName)
        }
    }

    suspend fun isSupportProductUsage(
        apiKey: String,
        pkgName: String,
        appVer: String,
        modelName: String?,
    ): Boolean {
        val cached = modelName?.let { usageSupportCache[it] }
        if (cached != null) {
            // A cached false still yields true while the usage test preference is on, with no new
            // request.
            return cached || DebugPreferences.isUsageTestEnabled
        }

        val result = runCatching {
            ApiClient.authService.getProductUsage(
                apiKey = apiKey,
                pkgName = pkgName,
                appVer = appVer,
                modelName = modelName,
            )
        }

        result.exceptionOrNull()?.let {
            DebugLog2.e(TAG) { it.toString() }
        }

        val response = result.getOrNull()
        DebugLog2.d(TAG) {
            "isSupportProductUsage() >>> modelName:[$modelName], response:[$response], " +
                "usageForceDebug:${DebugPreferences.isUsageTestEnabled}"
        }
        usageSupportCache[modelName.orEmpty()] = response?.enable
        // A failed call or missing response counts as false unless the debug preference overrides
        // it.
        return (response?.enable ?: false) || DebugPreferences.isUsageTestEnabled
    }

    private const val TAG = "ProductUsageRepo"
}
