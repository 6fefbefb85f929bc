package com.quavorio.webview.models

import com.quavorio.report.OneCloudReporter

/**
     * Report Portable V5 Analytics Result (async version)
     */
    suspend fun reportPortableV5Analytics(reportJson: Any): Boolean {
        val reportJStr = reportJson.toString()
        // The upload sends reportJson.toString(); the Boolean comes straight from upload.
        return  OneCloudReporter.upload(reportJStr)
    }
