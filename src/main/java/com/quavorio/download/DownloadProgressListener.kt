/*
 * Callback reporting cumulative bytes read, total length and completion for one URL.
 */
package com.quavorio.download

fun interface DownloadProgressListener {
    fun onProgress(fullUrl: String, bytesRead: Long, bytesTotal: Long, isDone: Boolean)
}
