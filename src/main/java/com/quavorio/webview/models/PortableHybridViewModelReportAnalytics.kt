package com.quavorio.webview.models

import com.quavorio.report.OneCloudReporter

/**
 * Suspending call: uploads the final analytics report to OneCloud.
 *
 * @param reportJson the report as a JSON string.
 * @return the result reported by [OneCloudReporter].
 */
internal suspend fun reportFinalAnalytics(reportJson: String): Boolean =
    OneCloudReporter.upload2(reportJson)
