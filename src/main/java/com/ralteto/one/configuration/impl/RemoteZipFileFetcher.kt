/*
 * Downloads remoteUrl to targetPath through DownloadSetQueue and wraps any given observers in one
 * progress listener.
 */
package com.ralteto.one.configuration.impl

import com.quavorio.download.DownloadResult
import com.quavorio.download.DownloadSetQueue
import java.io.File
import observer.DownloadObserver

/**
 * 远程ZIP文件下载器
 */
suspend fun fetchRemoteZipFile(remoteUrl: String, targetPath: String, listeners: List<DownloadObserver>?): DownloadResult<File> {
    // When the observer list is null or empty, no listener is passed to the download.
    val listener = if (!listeners.isNullOrEmpty()) {
        ConfigurationImpl.DownloadProgressListener(listeners)
    } else {
        null
    }
    return DownloadSetQueue.downloadAsFile(remoteUrl, targetPath, listener, false)
}
