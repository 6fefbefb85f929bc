/*
 * Passes the report JSON string to OneCloudReporter.upload and returns its result.
 */
package com.quavorio.permission

import com.quavorio.report.OneCloudReporter

suspend fun handlePBDeviceAnalyticsReportResult(reportJObjStr: String): Boolean {
    return OneCloudReporter.upload(reportJObjStr)
}
