/*
 * Resets the percentage to 0 and reports it as transfer progress with totalBytes.
 */
package com.quavorio.task.v5Portable

internal fun V5PortableOtaTask.notifyTransferStart() {
    currentPercentage = 0
    mObserver.onTransferPercentage(currentPercentage, totalBytes)
}
