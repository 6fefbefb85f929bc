package com.quavorio.webview.models

import com.quavorio.report.OneCloudReporter

/**
 * Returns whatever upload reports for this JSON string.
 */
suspend fun reportV5AnalyticsUpload(reportJStr: String): Boolean {
    return OneCloudReporter.upload(reportJStr)
}
