package com.quavorio.webview.models

import com.quavorio.report.OneCloudReporter

/**
 * Returns whatever upload2 reports for this JSON string.
 */
suspend fun reportV5AnalyticsUpload(reportJStr: String): Boolean {
    return OneCloudReporter.instance.upload2(reportJStr)
}
