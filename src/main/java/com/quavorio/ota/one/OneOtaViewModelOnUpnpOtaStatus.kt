/*
 * Passes each received UPnP OTA status to the same listener updateOtaStatus path.
 */
package com.quavorio.ota.one

import com.quavorio.command.one.bean.OtaStatus

internal suspend fun OneOtaViewModel.onUpnpOtaStatus(
    listener: OneOtaViewModelEventsListener,
    status: OtaStatus
) {
  listener.updateOtaStatus(status)
}
