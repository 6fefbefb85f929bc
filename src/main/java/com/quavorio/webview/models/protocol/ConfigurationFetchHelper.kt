/*
 * Answers configuration requests with JSON responses, first from a copy stored in
 * SharedPreferences and then from a fresh download. handle2 parses and checks the request and
 * builds its URL. restoreFromSp2 replies from the stored copy when one exists. fetch then
 * downloads in a coroutine, optionally with ETag and a local file cache, and stores the new
 * content under the same URL key. buildResponse turns raw content into the callback payload for
 * both the cached and the online path. The caller's callback is given either to the cache restore
 * or to fetch, so a request with a usable cached copy is not answered a second time by the
 * download.
 */
package com.quavorio.webview.models.protocol

import android.content.Context
import android.util.Base64
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quavorio.download.DownloadResult
import com.quavorio.download.DownloadSetQueue
import com.quavorio.download.LocalFileStore
import com.quavorio.log.DebugLog2
import com.quavorio.webview.models.invokeCallback
import com.ralteto.one.configuration.impl.AppConfigUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Configuration fetch helper.
 *
 * It includes three ways to fetch content:
 *  - Fetch with ETag, with cache in the App dir
 *      - local cache will only be used for the cases when content not changed (304)
 *  - Fetch without ETag, when fetching with ETag returns empty
 *  - Restore from SharedPreferences storage
 *
 * @see EnumMimeType
 */
//region constants
private const val TAG = "ConfigurationFetchHelper"
//endregion

internal object ConfigurationFetchHelper {
    //region validate
    internal fun <T : Labeled> handle2(
        ctx: Context?,
        scope: CoroutineScope,
        jObj: JsonObject?,
        callback: (functionName: String, data: String?, error: Any?) -> Unit,
        requestClass: Class<T>,
        configFullUrlBuilder: (T) -> String,
        /**
         * Where does the data belong to. Used for local cache directory.
         */
        rootDir: String
    ) {
        // A request that cannot be decoded into requestClass still gets an empty callback, so the
        // caller is answered on this path too.
        val request = parseRequest2(jObj, requestClass)
        if (request == null) {
            DebugLog2.warn(tag = TAG) { requestParseFailMessage(jObj, requestClass) }
            callback.invokeCallback()
            return
        }

        //check mime type
        val format = validateMimeType2(request.mimeType())
        // An unsupported mime type also ends with an empty callback, before any cache lookup or
        // network work starts.
        if (format == null) {
            DebugLog2.warn(tag = TAG) { invalidMimeTypeMessage(request) }
            callback.invokeCallback()
            return
        }

        // This URL is both the download address and the SharedPreferences key, so the restore
        // below and the update inside fetch read and write the same entry.
        val path = configFullUrlBuilder(request)
        // On a hit the callback has already been invoked synchronously with the stored content,
        // before the download is launched.
        val hit = restoreFromSp2(ctx, path, format, callback)
        DebugLog2.debug(tag = TAG) { handleMessage(request, path, hit) }
        // ETag is disabled here, so fetch does a plain download and skips the file cache; the
        // relative path is a plain concatenation, e.g. rootDir "cfg/" and filePath "a.json" give
        // "cfg/a.json".
        fetch(
            ctx,
            scope,
            path,
            "$rootDir${request.filePath()}",
            format,
            // No need to callback in online case if there is cache response
            // callback MUST be invoked, except for this case.
            if (hit) null else callback,
            false
        )
    }


    /**
     * A null filePath adds nothing, leaving just the base URL.
     */
    internal fun buildPath(data: Labeled): String {
        return "${ProductConfigHelper.appConfigBaseUrl}${data.filePath() ?: ""}"
    }

    /**
     * Same concatenation as buildPath, but on the base URL for the given pid.
     */
    internal fun buildPathForPid(pid: String, data: Labeled): String {
        return "${ProductConfigHelper.getProductBaseUrl(pid)}${data.filePath() ?: ""}"
    }
    //endregion

    /**
     * Fetches the content online and invokes [callback] with the result.
     */
    internal fun fetch(
        ctx: Context?,
        scope: CoroutineScope,
        fullPath: String,
        relativePath: String,
        targetFormat: EnumMimeType,
        /**
         * callback when success or fail
         */
        callback: ((functionName: String, data: String?, error: Any?) -> Unit)?,
        enableETag: Boolean,
    ) {
        // Runs on the main dispatcher; the download helpers switch to the default dispatcher for
        // network work, so the callback is invoked on the main dispatcher.
        scope.launch(AppDispatchers.mainDispatcher) {
            val withETagContent: String? =
                if (enableETag) {
                    downloadContentWithETag2(ctx, fullPath, relativePath)
                } else {
                    null
                }

            // A blank ETag result (error, exception, or a 304 whose local file cannot be read)
            // falls back to a plain download, so in ETag mode a failure can cost two network
            // requests.
            val finalContent: String? =
                if (withETagContent.isNullOrBlank()) {
                    downloadContentWithoutETag2(fullPath)
                } else {
                    withETagContent
                }

            // Empty content leaves the SharedPreferences entry untouched, so the previously stored
            // copy stays for the next restore.
            if (finalContent.isNullOrBlank()) {
                DebugLog2.warn(tag = TAG) { "fetch() >>> empty content: ${fullPath}" }
                callback?.invokeCallback()
                return@launch
            }

            // Unparseable content is not stored anywhere, which keeps restoreFromSp2 from
            // restoring content that buildResponse cannot handle.
            val response = buildResponse(targetFormat, finalContent)
            if (response == null) {
                DebugLog2.warn(tag = TAG) { "fetch() >>> fail to build response. format[$targetFormat], content: ${finalContent}" }
                callback?.invokeCallback()
                return@launch
            }

            // Only ETag mode writes the file cache, which is what a later 304 restores. The write
            // is launched separately so the callback does not wait for disk I/O.
            if (enableETag) {
                scope.launch(AppDispatchers.singleDispatcher) {
                    // save to local
                    saveContent2(ctx, relativePath, finalContent)
                }
            }
            // Update SP anyhow.
            ctx?.let { with(AppConfigUtils) { it.putConfigString(fullPath, finalContent) } }
            // The callback comes after the SharedPreferences update, so a restore started after
            // this point sees the new content.
            callback?.invokeCallback(response)
        }
    }

    /**
     * @param callback Invoke when restore success
     */
    private fun restoreFromSp2(
        ctx: Context?,
        fullPath: String,
        targetFormat: EnumMimeType,
        callback: (functionName: String, data: String?, error: Any?) -> Unit
    ): Boolean {
        // A null ctx gives null content, which is treated the same as no cached entry.
        val content = ctx?.let {
            with(AppConfigUtils) { it.getConfigString(fullPath, "") }
        }
        if (content.isNullOrEmpty()) return false
        // Stored content that no longer builds a response counts as a miss, so handle2 passes the
        // callback on to fetch instead.
        val response = buildResponse(targetFormat, content)
        if (response == null) {
            DebugLog2.warn(tag = TAG) { restoreFailMessage(targetFormat, content) }
            return false
        }
        callback.invokeCallback(response)
        return true
    }

    /**
     * @return The fresh content, the local cache on 304, or null on failure.
     */
    private suspend fun downloadContentWithETag2(
        ctx: Context?,
        fullPath: String,
        relativePath: String,
    ): String? {
        // Timing is only used for the debug log below.
        val beginTime = System.currentTimeMillis()
        // Any exception from the download becomes null, which makes fetch fall back to the
        // download without ETag.
        val result = try {
            withContext(AppDispatchers.defaultDispatcher) {
                DownloadSetQueue.downloadAsString(fullUrl = fullPath, supportETag = true)
            }
        } catch (e: Exception) {
            DebugLog2.error(tag = TAG) { etagFailMessage(e) }
            return null
        }

        val endTime = System.currentTimeMillis()
        DebugLog2.debug(tag = TAG) { etagCostMessage(endTime, beginTime, fullPath, relativePath) }
        // Each branch returns, covering the three result kinds handled here.
        when (result) {
            /**
             * Got the fresh content.
             */
            is DownloadResult.SuccessResult -> {
                return result.getOrNull()
            }

            /**
             * Fail to fetch online content. No cache check.
             */
            is DownloadResult.ErrorResult -> {
                return null
            }

            // Latest content (304), restore from local.
            is DownloadResult.NotModifiedResult -> {
                // A 304 reads the file written by saveContent2, on the same single dispatcher that
                // fetch uses for that write.
                return withContext(AppDispatchers.singleDispatcher) { tryRestore2(ctx, relativePath) }
            }
        }
    }

    private fun saveContent2(
        ctx: Context?,
        relativePath: String,
        content: String,
    ) {
        // Without a context no LocalFileStore can be built, so the write is skipped with a
        // warning.
        ctx ?: run {
            DebugLog2.warn(tag = TAG) { missingContextMessage() }
            return
        }
        if (relativePath.isNullOrBlank()) {
            DebugLog2.warn(tag = TAG) { missingRelativePathMessage() }
            return
        }
        // TAG is passed as the first argument both here and in tryRestore2's readText, so the
        // write and the later read go through the same store arguments.
        LocalFileStore(ctx).writeText(TAG, relativePath, content)
    }

    /**
     * @return null if [ctx] is missing or [relativePath] is blank.
     */
    private fun tryRestore2(
        ctx: Context?,
        relativePath: String,
    ): String? {
        // A missing context or blank path returns null, which fetch treats as no content and
        // answers with a plain download.
        ctx ?: run {
            DebugLog2.warn(tag = TAG) { missingCtxMessage() }
            return null
        }
        if (relativePath.isNullOrBlank()) {
            DebugLog2.warn(tag = TAG) { relativePathEmptyMessage() }
            return null
        }
        return LocalFileStore(ctx).readText(TAG, relativePath)
    }

    /**
     * Not invoke callback, only report error.
     * @return The result string
     */
    private suspend fun downloadContentWithoutETag2(path: String): String? {
        val beginTime = System.currentTimeMillis()
        val result: String? =
            try {
                // The download result is reduced to a string with getOrNull, and exceptions become
                // null, so this method never invokes a callback itself.
                withContext(AppDispatchers.defaultDispatcher) { DownloadSetQueue.downloadAsString(fullUrl = path, supportETag = false) }.getOrNull()
            } catch (e: Exception) {
                DebugLog2.error(tag = TAG) { noEtagFailMessage(e) }
                null
            }
        val endTime = System.currentTimeMillis()
        DebugLog2.debug(tag = TAG) { noEtagCostMessage(endTime, beginTime, path) }
        // Logs the whole downloaded content at debug level.
        DebugLog2.debug(tag = TAG) { noEtagMessage(result) }
        return result
    }

    private fun validateMimeType2(mimeType: String?): EnumMimeType? {
        // fromMimeType returns null for a mime type EnumMimeType does not cover, and handle2 stops
        // on that.
        val format = EnumMimeType.fromMimeType(mimeType)
        if (format == null) {
            DebugLog2.warn(tag = TAG) { unsupportedMimeTypeMessage(mimeType) }
        }
        return format
    }

    /**
     * @param content Round tripping JSON string to normalize styling.
     */
    private fun buildResponse(
        format: EnumMimeType,
        content: String,
    ): JSONObject? {
        // Both mime types turn the text into a payload of a different shape, so the response
        // carries structured JSON or encoded text, not the raw download.
        val payload: Any? = when (format) {
            EnumMimeType.JSON -> try {
                // Parsing and re-serializing normalizes the JSON text. Arrays stay arrays and
                // anything else is read as an object, so top-level primitive content such as "42"
                // throws here and yields null.
                JsonParser.parseString(content.trim()).let { if (it.isJsonArray) it.asJsonArray else it.asJsonObject }
            } catch (e: Exception) {
                DebugLog2.error(tag = TAG) { invalidJsonMessage(content, e) }
                null
            }

            EnumMimeType.STRING -> try {
                // The content is encoded from its UTF-8 bytes with NO_WRAP so the result has no
                // line breaks, e.g. "hi" becomes "aGk=".
                Base64.encodeToString(content.toByteArray(), Base64.NO_WRAP)
            } catch (e: Exception) {
                DebugLog2.error(tag = TAG) { base64FailMessage(e) }
                null
            }
        }

        // A failed parse or encode yields no response, which callers handle with an empty callback
        // or a cache miss.
        payload ?: return null

        return try {
            // The format value and payload are serialized with JsonUtils, then parsed again into
            // an org.json JSONObject, the type the callbacks receive.
            JSONObject(JsonUtils.toJson(GetConfigurationResponse(format.value, payload)))
        } catch (e: Exception) {
            DebugLog2.error(tag = TAG) { marshallFailMessage(payload, e) }
            null
        }
    }

    private fun <T : Labeled> parseRequest2(
        jObj: JsonObject?,
        requestClass: Class<T>
    ): T? {
        // The Gson tree is turned back into a string and decoded into the requested class; a null
        // result stops handle2.
        val request = JsonUtils.fromJson(jObj?.toString(), requestClass)
        if (request == null) {
            DebugLog2.warn(tag = TAG) { parseFailMessage(jObj?.toString()) }
            return null
        }
        DebugLog2.debug(tag = TAG) { parsedRequestMessage(request) }
        return request
    }

    /*region build messages*/
    private fun etagFailMessage(e: Exception) = "downloadContentWithETag() >>> download with ETag failed with Exception:$e"

    /**
     * Elapsed time is a plain subtraction, e.g. a begin of 1000 and an end of 1250 logs "250ms".
     */
    private fun etagCostMessage(
        endTime: Long,
        beginTime: Long,
        fullPath: String,
        relativePath: String
    ) = "downloadContentWithETag() >>> download with ETag cost: ${endTime - beginTime}ms, fullPath: $fullPath, relativePath: $relativePath"

    private fun restoreFailMessage(
        format: EnumMimeType,
        content: String
    ) = "restoreFromSp() >>> fail to build response. format[$format], content: $content"

    private fun missingContextMessage() = "saveContent() >>> missing context"

    private fun missingRelativePathMessage() = "saveContent() >>> missing relativePath"

    private fun missingCtxMessage() = "tryRestore() >>> missing ctx"

    private fun relativePathEmptyMessage() = "tryRestore() >>> relativePath is empty"

    private fun noEtagFailMessage(e: Exception) = "downloadContentWithoutETag() >>> download without ETag failed:$e"

    private fun noEtagCostMessage(
        endTime: Long,
        beginTime: Long,
        path: String
    ) = "downloadContentWithoutETag() >>> download without ETag cost: ${endTime - beginTime}ms, path: $path"

    /**
     * The raw result is included as is, so a null result logs as "null".
     */
    private fun noEtagMessage(result: String?) = "downloadContentWithoutETag() >>> $result"

    private fun unsupportedMimeTypeMessage(mimeType: String?) = "validateMimeType() >>> unsupported mime type:$mimeType"

    private fun invalidJsonMessage(
        content: String,
        e: Exception
    ) = "buildConfigurationResponse() >>> invalid JSON content:$content\n$e"

    private fun base64FailMessage(e: Exception) = "buildConfigurationResponse() >>> base64 encode failed\n$e"

    private fun marshallFailMessage(
        payload: Any?,
        e: Exception
    ) = "buildConfigurationResponse() >>> exception while trying to marshall payload:$payload\n$e"

    private fun parseFailMessage(string: String?) = "parseRequest() >>> fail to unmarshall:$string"

    private fun parsedRequestMessage(request: Labeled) = "parseRequest() >>> $request"

    private fun requestParseFailMessage(
        jsonObject: JsonObject?,
        klz: Class<*>
    ) = "handle() >>> fail to parse request[${jsonObject?.toString()}] klz[${klz.canonicalName}]"

    private fun invalidMimeTypeMessage(request: Labeled) = "handle() >>> not a valid mimeType[${request.mimeType()}]"

    /**
     * hitCache shows whether the callback was already answered from SharedPreferences before fetch
     * started.
     */
    private fun handleMessage(
        request: Labeled,
        path: String,
        hit: Boolean
    ) = "handle() >>> mimeType[${request.mimeType()}] path:$path. hitCache[$hit]"
    /*endregion*/
}
