/*
 * Handles device info in three sequential steps: the up-to-date check, then the firmware info
 * update, then the OTA state reset.
 */
package com.quavorio.ota.one

internal suspend fun OneOtaViewModel.handleDeviceInfo(listener: OneOtaViewModelEventsListener) {
  listener.runCheckAndNotifyUpToDate()
  updateFirmwareInfoOf()
  resetOtaStateFor()
}
