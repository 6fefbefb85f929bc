/*
 * Hands a report JSON string to the uploader and returns its Boolean result.
 */
package com.quavorio.webview.models.cam

import com.quavorio.report.OneCloudReporter

internal suspend fun reportToOneCloud(reportJStr: String): Boolean {
    return OneCloudReporter.upload(reportJStr)
}
