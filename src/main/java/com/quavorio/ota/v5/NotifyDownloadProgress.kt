/*
 * Sets installPercentage to zero and reports it, with remainMillis, to the download callback.
 */
package com.quavorio.ota.v5

internal fun V5OtaTask.notifyDownloadProgress() {
    installPercentage = 0
    observer.downloadCallback().invoke(installPercentage, remainMillis)
}
