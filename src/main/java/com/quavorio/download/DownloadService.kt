/*
 * Retrofit endpoint fetching any full URL, with @Streaming keeping the body unbuffered so it can
 * be read progressively.
 */
package com.quavorio.download

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {

    @Streaming
    @GET
    suspend fun download(
        @Url url: String,
    ):Response<ResponseBody>
}
