/*
 * Declares a Retrofit GET on ota-config with API key and content-type headers plus pid and
 * firmware-version query parameters, returning the raw Response so callers check the status
 * themselves.
 */
package com.quavorio.http

import com.ralteto.one.configuration.model.OtaConfig
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface OtaConfigApi {

    @GET("ota-config")
    suspend fun getOtaConfig(
        @Header("x-api-key") apiKey: String,
        @Header("Content-Type") contentType: String,
        @Query("pid") pid: String,
        @Query("current_fw_version") fwVersion: String
    ): Response<OtaConfig>

}
