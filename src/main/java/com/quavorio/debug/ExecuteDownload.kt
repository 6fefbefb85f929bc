package com.quavorio.debug

import android.content.Context
import com.quavorio.ota.CalvoLinDeviceOtaFetchTask

/**
 * Starts the given OTA fetch task.
 */
suspend fun executeDownload(task: CalvoLinDeviceOtaFetchTask, context: Context) {
    // Results reach the callback the task was built with, not this function's caller.
    task.execute(context)
}
