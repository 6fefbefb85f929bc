package com.quavorio.ota.one

import com.quavorio.connect.syncRequestDeviceOtaWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

internal suspend fun OneOtaViewModel.requestDeviceOta(device: CombinedDevice) {
  DebugLog.debug("OneOtaViewModel", "requestDeviceOta() >>> start request device ota")
  val result = device.syncRequestDeviceOtaWithTimeout("OneOtaViewModel")
  DebugLog.info("OneOtaViewModel", "requestDeviceOta() >>> result=${result?.errorCode}")
  // A missing result and one whose success() isn't true both trigger the connect-failure path.
  if (result == null || result.success() != true) {
    triggerFailToConnect()
  }
}
