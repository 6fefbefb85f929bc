/*
 * Turns a transfer notification into a percentage and reports it to the observer only when it
 * differs from the last one.
 */
package com.quavorio.task.v5Portable

import com.quavorio.v5protocol.bean.V5OtaNotification

internal fun V5PortableOtaTask.notifyTransferPercentage(sendNotification: V5OtaNotification) {
    // The notification value is divided by 100, so 4500 gives 45.
    val percentage = sendNotification.percentage / 100
    if (percentage != this.currentPercentage) {
        currentPercentage = percentage
        mObserver.onTransferPercentage(percentage, totalBytes)
    }
}
