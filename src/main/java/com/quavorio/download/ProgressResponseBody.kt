/*
 * Wraps an OkHttp response body so every read on its stream reports the running byte count, total
 * length and end-of-stream to a listener, tagged with the URL. source() builds the counting,
 * buffered stream once and returns that same instance afterwards, so the count carries across
 * calls. Length and type come straight from the wrapped body.
 */
package com.quavorio.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val listener: DownloadProgressListener,
    private val fullUrl: String
): ResponseBody() {
    private var bufferedBody: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        if (bufferedBody == null) {
            bufferedBody = wrapSource(responseBody.source()).buffer()
        }
        return bufferedBody!!
    }

    private fun wrapSource(source: Source): Source {
        return ProgressSource(source)
    }

    private inner class ProgressSource(source:Source) : ForwardingSource(source) {
        private var bytesRead = 0L

        /**
         * Fires once per chunk. For example, chunks of 100 and 50 bytes give callbacks with 100,
         * then 150, then 150 with isDone true at end of stream. The total is -1 when the length is
         * unknown.
         */
        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesReadNow = super.read(sink, byteCount)
            bytesRead += if (bytesReadNow != -1L) bytesReadNow else 0
            listener.onProgress(fullUrl, bytesRead,responseBody.contentLength(),bytesReadNow == -1L)
            return bytesReadNow
        }
    }
}
