/*
 * Hands a connection status to the status flow through the non-suspending tryEmit and ignores its
 * result.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.connect.EnumConnectionStatus

internal suspend fun BTHorizonAlarmsViewModel.publishGattStatus(status: EnumConnectionStatus) {
    _connectionStatusFlow.tryEmit(status)
}
