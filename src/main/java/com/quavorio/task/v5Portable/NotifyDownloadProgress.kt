/*
 * Resets the task's percentage to 0 and reports that as download progress with totalBytes.
 */
package com.quavorio.task.v5Portable

internal fun V5PortableOtaTask.notifyDownloadProgress() {
    currentPercentage = 0
    mObserver.onDownloadPercentage(currentPercentage, totalBytes)
}
