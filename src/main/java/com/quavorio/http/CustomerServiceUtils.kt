/*
 * Fetches customer service channel settings and starts a diagnosis report for a device MAC through
 * the shared authenticated API, logging each request's inputs.
 */
package com.quavorio.http

import com.quavorio.bean.DeviceMac
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.CustomerServiceConfig
import com.ralteto.one.configuration.model.ServiceReportIdResponse

object CustomerServiceUtils {

    private const val TAG = "CustomerServiceUtils"

    /**
     * Resolved on first use, so ApiClient.authService is read only when one of these calls runs.
     */
    private val apiService: CloudApi by lazy { ApiClient.authService }

    suspend fun getServiceConfigs(
        apiKey: String,
        country: String?,
        lang: String,
        brand: String?,
    ): CustomerServiceConfig? {
        DebugLog2.d(TAG) { "customer-support-channels, parameter country: $country, lang: $lang, brand: $brand" }
        val result = runCatching { apiService.getCustomerServiceConfig(apiKey, country, lang, brand) }
        result.exceptionOrNull()?.let { DebugLog2.e(TAG) { it.toString() } }
        // On any exception the error is logged and null is returned, so callers get null rather
        // than an exception.
        return result.getOrNull()
    }

    suspend fun getServiceReportId(apiKey: String, mac: String): ServiceReportIdResponse? {
        DebugLog2.d(TAG) { "diagnosis/initiate, mac: $mac" }
        val result = runCatching { apiService.initiateDiagnosis(apiKey, DeviceMac(mac)) }
        result.exceptionOrNull()?.let { DebugLog2.e(TAG) { it.toString() } }
        return result.getOrNull()
    }

}
