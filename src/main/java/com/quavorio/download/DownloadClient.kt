package com.quavorio.download

import com.quavorio.log.DebugLog2
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Runs one download through DownloadService. With supportETag the request goes through
 * ETagInterceptor, and a 304 answer gives a NotModifiedResult.
 */
object DownloadClient {

    private const val TAG = "DownloadClient"

    /**
     * DownloadService takes the full URL through @Url, so this base URL is never requested.
     */
    private const val BASE_URL = "http://localhost/"

    private val plainService: DownloadService by lazy {
        createService(OkHttpClient.Builder().build())
    }

    private val eTagService: DownloadService by lazy {
        createService(OkHttpClient.Builder().addInterceptor(ETagInterceptor).build())
    }

    private fun createService(client: OkHttpClient): DownloadService {
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .build()
            .create(DownloadService::class.java)
    }

    private fun service(supportETag: Boolean): DownloadService {
        return if (supportETag) eTagService else plainService
    }

    private fun ResponseBody.withProgress(fullUrl: String, listener: DownloadProgressListener?): ResponseBody {
        return if (listener != null) ProgressResponseBody(this, listener, fullUrl) else this
    }

    /**
     * Opens the request. Returns the body of a 2xx answer, or the result that ends the download.
     */
    private suspend fun <T> open(fullUrl: String, supportETag: Boolean, notModifiedData: () -> T?): Pair<ResponseBody?, DownloadResult<T>?> {
        val response: Response<ResponseBody> = service(supportETag).download(fullUrl)
        if (response.code() == 304) {
            response.errorBody()?.close()
            DebugLog2.debug(TAG) { "download() >>> 304 Not Modified: $fullUrl" }
            return Pair(null, DownloadResult.NotModifiedResult(notModifiedData()))
        }
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            response.errorBody()?.close()
            return Pair(null, DownloadResult.ErrorResult(IOException("download failed, http code ${response.code()}: $fullUrl")))
        }
        return Pair(body, null)
    }

    /**
     * Saves the answer at targetPath. On 304 the file already at targetPath (or null) is the data.
     */
    suspend fun downloadFile(fullUrl: String, targetPath: String, listener: DownloadProgressListener?, supportETag: Boolean): DownloadResult<File> {
        val targetFile = File(targetPath)
        val (body, endResult) = open(fullUrl, supportETag) { targetFile.takeIf { it.exists() } }
        if (body == null) return endResult!!
        return withContext(Dispatchers.IO) {
            targetFile.parentFile?.mkdirs()
            val tempFile = File(targetFile.path + ".tmp")
            try {
                body.withProgress(fullUrl, listener).use { progressBody ->
                    tempFile.outputStream().use { output -> progressBody.byteStream().copyTo(output) }
                }
                if (!tempFile.renameTo(targetFile)) {
                    throw IOException("cannot move download to $targetPath")
                }
            } finally {
                tempFile.delete()
            }
            DownloadResult.SuccessResult(targetFile)
        }
    }

    /**
     * Reads the answer as text. A 304 carries no text, since only the ETag is kept.
     */
    suspend fun downloadString(fullUrl: String, listener: DownloadProgressListener?, supportETag: Boolean): DownloadResult<String> {
        val (body, endResult) = open<String>(fullUrl, supportETag) { null }
        if (body == null) return endResult!!
        return withContext(Dispatchers.IO) {
            DownloadResult.SuccessResult(body.withProgress(fullUrl, listener).use { it.string() })
        }
    }
}
