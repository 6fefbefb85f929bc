/*
 * Posts a caller-built OkHttp body to register a device, returning the raw Response for status
 * checks.
 */
package com.quavorio.http

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface DeviceApi {
    @POST("v1/devices/")
    suspend fun registerDevice(
        @Header("X-API-Key") apiKey: String,
        @Body body: RequestBody
    ): Response<Any>
}
