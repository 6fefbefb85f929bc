package com.quavorio.webview.models.protocol

import com.google.gson.JsonObject
import com.quavorio.http.ApiClient
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a page's HTTP request (url, type, method, header, bodyEncode, body) through ApiClient.
 */
object ApiHelper {

    /**
     * A request that can't be read, can't be sent or gets a non-2xx answer comes back as a failure
     * holding the reason; a 2xx answer holds the body text.
     */
    suspend fun request(jObj: JsonObject, scope: CoroutineScope): ApiResult {
        val apiRequest = ApiRequest.parse(jObj) ?: return ApiResult(false, null, "invalid request: $jObj")
        return try {
            val response = ApiClient.request(apiRequest, scope)
            if (response.isSuccessful) {
                ApiResult(true, response.body(), null)
            } else {
                ApiResult(false, null, response.errorBody()?.string() ?: response.message())
            }
        } catch (e: Exception) {
            ApiResult(false, null, e.message ?: e.toString())
        }
    }

    class ApiResult(val isSuccess: Boolean, private val body: String?, private val error: String?) {
        fun body(): String? = body

        fun error(): String? = error
    }
}
