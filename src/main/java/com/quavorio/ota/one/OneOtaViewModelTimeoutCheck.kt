/*
 * Waits timeoutMills, then calls onTimeoutStatus only if the current status still equals
 * srcStatus, so any status change during the wait suppresses the timeout.
 */
package com.quavorio.ota.one

import com.quavorio.command.one.bean.EnumOtaStatus
import com.quavorio.log.DebugLog
import kotlinx.coroutines.delay

internal suspend fun OneOtaViewModel.timeoutCheck(timeoutMills: Long, srcStatus: EnumOtaStatus) {
  val status = srcStatus.desc
  val uuid = peekTargetDevice()?.uuid
  DebugLog.warn(
      "OneOtaViewModel",
      "timeoutCheck() >>> timeoutMills[$timeoutMills] status[$status] UUID[$uuid]",
  )
  delay(timeoutMills)
  // Only the final value is compared: with 5000 ms, a status that leaves and returns within that
  // time still times out, and a null status never does.
  if (otaStatus.value?.enumStatus == srcStatus) {
    val status = srcStatus.desc
    val uuid = peekTargetDevice()?.uuid
    DebugLog.warn(
        "OneOtaViewModel",
        "timeoutCheck() >>> timeout and timeoutMills[$timeoutMills] status[$status] UUID[$uuid] still didn't change",
    )
    onTimeoutStatus(srcStatus)
  }
}
