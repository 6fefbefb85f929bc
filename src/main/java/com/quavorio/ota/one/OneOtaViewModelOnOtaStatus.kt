/*
 * Passes each received OTA status to the listener's updateOtaStatus unchanged.
 */
package com.quavorio.ota.one

import com.quavorio.command.one.bean.OtaStatus

internal suspend fun OneOtaViewModel.onOtaStatus(
    listener: OneOtaViewModelEventsListener,
    status: OtaStatus
) {
  listener.updateOtaStatus(status)
}
