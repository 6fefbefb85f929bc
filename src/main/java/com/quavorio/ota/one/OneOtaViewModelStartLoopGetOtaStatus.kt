package com.quavorio.ota.one

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import kotlinx.coroutines.delay

/**
 * Never returns; asks for both status kinds every 5 s until cancelled.
 */
internal suspend fun OneOtaViewModel.startLoopGetOtaStatus(targetDevice: CombinedDevice) {
  do {
    targetDevice.getWiFiSession()?.getOtaStatus()
    targetDevice.getWiFiSession()?.getUpnpOtaStatus()
    DebugLog.debug("OneOtaViewModel", "startLoopGetOtaStatus() >>> sent")
    delay(5000L)
  } while (true)
}
