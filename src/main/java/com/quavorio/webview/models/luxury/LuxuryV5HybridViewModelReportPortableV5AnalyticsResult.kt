package com.quavorio.webview.models.luxury

import com.quavorio.report.OneCloudReporter

/**
 * The result is exactly what upload returns; nothing is retried here.
 */
internal suspend fun reportPortableV5AnalyticsResult(reportJStr: String): Boolean {
    return OneCloudReporter.upload(reportJStr)
}
