/*
 * Builds a general analytics report for a device, uploads its JSON text on defaultDispatcher, and
 * records the upload time only on success.
 */
package com.quavorio.webview.models

import android.content.Context
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.log.DebugLog2
import com.quavorio.report.AnalyticsReportFormatter
import com.quavorio.report.OneCloudReporter
import kotlinx.coroutines.withContext
import app.thread.defaultDispatcher

private suspend fun IHybridViewModel<*, *, *, *, *, *, *>.reportV5AnalyticsBody(
    device: BaseDevice<*, *, *, *, *, *>,
    context: Context?,
) {
    val jObj = AnalyticsReportFormatter.formatGeneralReport(device)

    // If stringifying fails, the error is logged and the function returns without uploading.
    val reportJStr = try {
        jObj.toString()
    } catch (e: Exception) {
        DebugLog2.error(tag) { "reportV5Analytics() >>> exception while converting report json obj to string" }
        return
    }

    val result = withContext(defaultDispatcher) { reportV5AnalyticsUpload(reportJStr) }
    DebugLog2.debug(tag) { "reportV5Analytics() >>> report result[$result]" }

    // Only an explicit true records the time; false records nothing.
    if (result == true)
        OneCloudReporter.recordUploadTime(device, "general")
}
