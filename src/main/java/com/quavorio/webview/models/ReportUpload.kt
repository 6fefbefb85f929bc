package com.quavorio.webview.models

import com.quavorio.report.OneCloudReporter

/**
 * Suspends during upload; the result is exactly what upload reports.
 */
suspend fun uploadReport(reportJStr: String): Boolean = OneCloudReporter.upload(reportJStr)
