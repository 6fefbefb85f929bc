package com.quavorio.download

import com.quavorio.log.DebugLog2
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Download queue for controlling download concurrency.
 *
 * Limit concurrent downloads using Semaphore and prevent duplicate requests for the same URL.
 */
object DownloadSetQueue {

    private const val TAG = "DownloadSetQueue"

    /**
     * Semaphore for limiting concurrent downloads
     * (Specify maximum concurrency in constructor argument)
     *
     * Use FIFO (First In, First Out) waiting queue.
     * - Processes requests in the order they wait
     *
     * Example: When 5 downloads are requested with concurrency limit 4:
     * - First 4 downloads proceed immediately
     * - 5th download waits and is processed in arrival order after one completes
     */
    private val downloadSlots = Semaphore(4)

    /**
     * Map for preventing duplicate file downloads
     * Key: "fullUrl|targetPath", Value: CompletableDeferred for sharing results
     */
    private val ongoingFileDownloads = mutableMapOf<String, CompletableDeferred<DownloadResult<File>>>()
    /**
     * This mutex guards only ongoingFileDownloads. String downloads use their own map and mutex,
     * so the two kinds never share results.
     */
    private val fileDownloadMutex = Mutex()

    /**
     * Map for preventing duplicate string downloads
     * Key: fullUrl, Value: CompletableDeferred for sharing results
     */
    private val ongoingStringDownloads = mutableMapOf<String, CompletableDeferred<DownloadResult<String>>>()
    private val stringDownloadMutex = Mutex()

    /**
     * Download file (no callback style)
     *
     * @param fullUrl Download URL
     * @param targetPath Path to save
     * @param listener Progress listener
     * @return DownloadResult<File>
     */
    suspend fun downloadAsFile(fullUrl: String?, targetPath: String?, listener: DownloadProgressListener? = null, supportETag: Boolean): DownloadResult<File> {
        // Parameter validation
        if (fullUrl.isNullOrBlank() || targetPath.isNullOrBlank()) {
            // Invalid input returns before any slot is taken or any map entry is created.
            return DownloadResult.ErrorResult(IllegalArgumentException("illegal input params:$fullUrl $targetPath"))
        }
        // The target path is part of the key, so the same URL saved to two different paths runs as
        // two separate downloads.
        val key = "$fullUrl|$targetPath"
        return executeQueuedDownload(
            actionName = "downloadAsFile",
            queueKey = key,
            logUrl = fullUrl,
            ongoingDownloads = ongoingFileDownloads,
            downloadMutex = fileDownloadMutex
        ) {
            DownloadClient.downloadFile(fullUrl, targetPath, listener, supportETag)
        }
    }

    /**
     * Download string content (no callback style)
     *
     * @param fullUrl Download URL
     * @param listener Progress listener
     *
     * @return DownloadResult<String>
     */
    suspend fun downloadAsString(fullUrl: String?, listener: DownloadProgressListener? = null, supportETag: Boolean): DownloadResult<String> {
        // Parameter validation
        if (fullUrl.isNullOrBlank()) {
            return DownloadResult.ErrorResult(IllegalArgumentException("illegal input params:$fullUrl"))
        }
        return executeQueuedDownload(
            actionName = "downloadAsString",
            queueKey = fullUrl,
            logUrl = fullUrl,
            ongoingDownloads = ongoingStringDownloads,
            downloadMutex = stringDownloadMutex
        ) {
            DownloadClient.downloadString(fullUrl, listener, supportETag)
        }
    }

    private suspend fun acquireSlot(actionName: String) {
        // FIFO (First In, First Out) approach:
        // - Semaphore internally manages requests in the order they wait
        // - Processes requests in the order they wait
        if (4 - downloadSlots.availablePermits >= 4)
            DebugLog2.debug(TAG) {
                concurrencyLimitMessage(actionName)
            }
        downloadSlots.acquire()
    }

    private suspend fun <T> executeQueuedDownload(
        actionName: String,
        queueKey: String,
        logUrl: String,
        ongoingDownloads: MutableMap<String, CompletableDeferred<DownloadResult<T>>>,
        downloadMutex: Mutex,
        downloadBlock: suspend () -> DownloadResult<T>
    ): DownloadResult<T> {
        val totalStartNs = System.nanoTime()
        val queueStartNs = System.nanoTime()

        // FIFO concurrency limit control:
        // - Requests waiting for acquire process in order
        acquireSlot(actionName)

        // This counts only the time spent waiting for a slot. The shared-result wait is measured
        // separately.
        val queueWaitTimeMs = elapsedMillis(queueStartNs)

        // Prevent duplicate requests for the same queue key
        var isNewDownload = false
        // Whether this coroutine still holds a download slot
        var holdsSlot = true

        // The try begins after acquire succeeds. If acquire is cancelled, no permit is held and
        // nothing is released.
        try {
            val deferred: CompletableDeferred<DownloadResult<T>>

            // The lookup and the insert happen under one lock, so only one concurrent caller per
            // key can become the owner and run downloadBlock.
            downloadMutex.withLock {
                val existingDeferred = ongoingDownloads[queueKey]
                if (existingDeferred != null) {
                    // When same URL is already being downloaded: wait for that coroutine's result
                    deferred = existingDeferred
                } else {
                    // Start new download
                    deferred = CompletableDeferred()
                    ongoingDownloads[queueKey] = deferred
                    isNewDownload = true
                }
            }

            if (!isNewDownload) {
                DebugLog2.debug(TAG) {
                    duplicateWaitMessage(actionName, logUrl)
                }
                // A duplicate caller gives its permit back before awaiting, so callers waiting on
                // a shared result never occupy one of the 4 slots while the owner downloads.
                // Clearing holdsSlot stops the finally block from releasing the permit a second
                // time.
                downloadSlots.release()
                holdsSlot = false
                val waitStartNs = System.nanoTime()
                val result = deferred.await()
                val waitTimeMs = elapsedMillis(waitStartNs)
                val totalTimeMs = elapsedMillis(totalStartNs)
                DebugLog2.info(TAG) {
                    sharedWaitMessage(actionName, result, logUrl, queueWaitTimeMs, waitTimeMs, totalTimeMs)
                }
                return result
            }

            DebugLog2.debug(TAG) {
                startMessage(actionName, logUrl)
            }

            val downloadStartNs = System.nanoTime()
            // Execute download (exception handling)
            val result = try {
                downloadBlock()
            } catch (e: CancellationException) {
                // When CancellationException occurs, complete deferred before rethrowing
                // to prevent waiters from being stuck
                deferred.complete(DownloadResult.ErrorResult(e))
                // The owner is being cancelled, so waiters receive an ErrorResult wrapping the
                // CancellationException instead of hanging on await(). The finally block still
                // removes the map entry and frees the slot.
                throw e
            } catch (e: Exception) {
                // Any other exception becomes an ErrorResult, so it is shared with waiters and
                // returned, not thrown.
                DownloadResult.ErrorResult(e)
            }

            val downloadBlockTimeMs = elapsedMillis(downloadStartNs)

            // Share result with other waiting requests
            deferred.complete(result)

            val totalTimeMs = elapsedMillis(totalStartNs)

            if (result is DownloadResult.ErrorResult) {
                DebugLog2.errorWithThrowable(TAG, result.exception) {
                    failureMessage(actionName, logUrl, queueWaitTimeMs, downloadBlockTimeMs, totalTimeMs)
                }
            } else if (result is DownloadResult.NotModifiedResult) {
                DebugLog2.debug(TAG) {
                    notModifiedMessage(actionName, logUrl, queueWaitTimeMs, downloadBlockTimeMs, totalTimeMs)
                }
            } else {
                DebugLog2.debug(TAG) {
                    successMessage(actionName, logUrl, queueWaitTimeMs, downloadBlockTimeMs, totalTimeMs)
                }
            }
            return result
        } finally {
            // Remove the shared entry and release the concurrency limiter
            if (isNewDownload) {
                // Only the owner removes the entry. Once it is removed, a later request for the
                // same key starts a new download instead of reusing this completed result.
                withContext(NonCancellable) {
                    downloadMutex.withLock {
                        ongoingDownloads.remove(queueKey)
                    }
                }
            }
            if (holdsSlot) {
                downloadSlots.release()
            }
        }
    }

    private fun elapsedMillis(startNs: Long): Long {
        // Integer division truncates, so 1_999_999 ns is reported as 1 ms.
        return (System.nanoTime() - startNs) / 1_000_000
    }

    private fun concurrencyLimitMessage(actionName: String): String {
        return "$actionName() >>> Concurrent download limit reached(4), waiting in FIFO queue"
    }

    private fun duplicateWaitMessage(actionName: String, logUrl: String): String {
        return "$actionName() >>> URL already downloading, waiting for result: $logUrl"
    }

    private fun sharedWaitMessage(
        actionName: String,
        result: DownloadResult<*>,
        logUrl: String,
        queueWaitTimeMs: Long,
        waitTimeMs: Long,
        totalTimeMs: Long
    ): String {
        return "$actionName() >>> waiting complete result[${result.hasData()}] $logUrl, " +
            "queueWaitTime=${queueWaitTimeMs}ms, sharedResultWaitTime=${waitTimeMs}ms, " +
            "downloadBlockTime=not executed, totalTime=${totalTimeMs}ms"
    }

    private fun startMessage(actionName: String, logUrl: String): String {
        return "$actionName() >>> Starting new download: $logUrl"
    }

    private fun successMessage(
        actionName: String,
        logUrl: String,
        queueWaitTimeMs: Long,
        downloadBlockTimeMs: Long,
        totalTimeMs: Long
    ): String {
        return "$actionName() >>> Download completed successfully: $logUrl, " +
            "queueWaitTime=${queueWaitTimeMs}ms, downloadBlockTime=${downloadBlockTimeMs}ms, totalTime=${totalTimeMs}ms"
    }

    private fun notModifiedMessage(
        actionName: String,
        logUrl: String,
        queueWaitTimeMs: Long,
        downloadBlockTimeMs: Long,
        totalTimeMs: Long
    ): String {
        return "$actionName() >>> 304 Not Modified returned: $logUrl, " +
            "queueWaitTime=${queueWaitTimeMs}ms, downloadBlockTime=${downloadBlockTimeMs}ms, totalTime=${totalTimeMs}ms"
    }

    private fun failureMessage(
        actionName: String,
        logUrl: String,
        queueWaitTimeMs: Long,
        downloadBlockTimeMs: Long,
        totalTimeMs: Long
    ): String {
        return "$actionName() >>> Download failed: $logUrl, " +
            "queueWaitTime=${queueWaitTimeMs}ms, downloadBlockTime=${downloadBlockTimeMs}ms, totalTime=${totalTimeMs}ms"
    }

}
