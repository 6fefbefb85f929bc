/*
 * Sets installPercentage to zero and reports it, with remainMillis, to the transfer callback.
 */
package com.quavorio.ota.v5

internal fun V5OtaTask.notifyTransferStart() {
    installPercentage = 0
    observer.transferCallback().invoke(installPercentage, remainMillis)
}
