/*
 * Reports transfer progress only when the percentage divided by 100 changes: 4550 then 4599 both
 * give 45, so only one callback fires.
 */
package com.quavorio.ota.v5

import com.quavorio.v5protocol.bean.V5OtaNotification

internal fun V5OtaTask.notifyTransferPercentage(sendNotification: V5OtaNotification) {
    val installPercentageTmp = sendNotification.percentage / 100
    if (installPercentageTmp != installPercentage) {
        installPercentage = installPercentageTmp
        observer.transferCallback().invoke(installPercentage, remainMillis)
    }
}
