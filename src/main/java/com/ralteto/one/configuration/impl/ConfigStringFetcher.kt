package com.ralteto.one.configuration.impl

import com.quavorio.download.DownloadResult
import com.quavorio.download.DownloadSetQueue

/**
 * 配置文本下载器
 */
suspend fun fetchConfigString(configUrl: String): DownloadResult<String> {
    // supportETag = false asks for the remote text rather than a cached copy.
    return DownloadSetQueue.downloadAsString(configUrl, supportETag = false)
}
