/*
 * OkHttp interceptor that remembers each URL's ETag in an MMKV store and sends it back as
 * If-None-Match, so unchanged resources can come back as 304. Being an object, it shares one store
 * across every client that installs it. New tags are written lazily: the response body source is
 * wrapped, and the tag is saved only when a reader reaches end of stream, so a body that is never
 * drained never records its tag. A 304 passes through unchanged.
 */
package com.quavorio.download

import com.quavorio.log.DebugLog2
import com.tencent.mmkv.MMKV
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer

object ETagInterceptor : Interceptor {

    /**
     * Opened on the first intercept rather than at class load, so MMKV must already be initialised
     * by then.
     */
    private val etagStore: MMKV by lazy {
        openEtagStore()
    }

    private fun openEtagStore(): MMKV {
        return MMKV.mmkvWithID("download_etag_prefs")
    }

    /**
     * The key uses the full URL string, query included, so the same path with different parameters
     * keeps separate tags.
     */
    private fun etagKey(url: String): String {
        return "etag_$url"
    }

    private fun getEtag(url: String): String? {
        return etagStore.getString(etagKey(url),null)
    }

    private fun saveEtag(url: String,eTag:String) {
        etagStore.putString(etagKey(url),eTag)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val url = originalRequest.url.toString()
        val eTag = getEtag(url)

        var request = originalRequest
        if(eTag != null) {
            request = request.newBuilder()
                .header("If-None-Match", eTag)
                .build()
            DebugLog2.debug("ETagInterceptor") { "Adding If-None-Match header: $eTag for URL: $url" }
        }

        val response = chain.proceed(request)

        // Returned as-is with the stored tag left untouched; mapping it to a cached result is up
        // to the caller.
        if(response.code == 304) {
            DebugLog2.debug("ETagInterceptor") { "Resource not modified (304) for URL: $url" }
            return response
        }

        val newEtag = response.header("ETag")
        // Blank tags are ignored, and an unchanged tag is not written again.
        // The tag is saved only once the whole body has been read, so a failed read fetches it again.
        val body = response.body
        // Only 2xx responses are considered, so error pages never overwrite a stored tag.
        if(response.isSuccessful && body != null && !newEtag.isNullOrBlank() && eTag != newEtag) {
            val source = object : ForwardingSource(body.source()) {
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val read = super.read(sink, byteCount)
                    // -1 marks end of stream; a read after that returns -1 again and would save
                    // the same tag again.
                    if (read == -1L) {
                        saveEtag(url,newEtag)
                        DebugLog2.debug("ETagInterceptor") { "Saved new ETag: $newEtag for URL: $url" }
                    }
                    return read
                }
            }
            // The original content type and length are kept so downstream readers still see the
            // declared size.
            return response.newBuilder().body(source.buffer().asResponseBody(body.contentType(), body.contentLength())).build()
        }

        return response
    }
}
