/*
 * Suspending extension on WiFiOOBEViewModel that waits a given time. If the OTA status still
 * equals the one it started with, it decides which timeout handler to run.
 */
package com.quavorio.oobe.wifi

import com.quavorio.command.one.bean.EnumOtaStatus
import com.quavorio.log.DebugLog
import kotlinx.coroutines.delay

suspend fun WiFiOOBEViewModel.timeoutCheck(timeoutMills: Long, srcStatus: EnumOtaStatus, isTimeout:(suspend () 	-> Boolean)?){
    DebugLog.warn("WiFiOOBEViewModel","timeoutCheck() >>> timeoutMills[${timeoutMills}] status[${srcStatus.desc}] UUID[${device?.uuid}]")
    // If the coroutine is cancelled during this delay, the function ends here and no handler runs.
    delay(timeoutMills)
    // Only the current value is compared, so a status that changed and then came back counts as
    // unchanged.
    val status = otaStatusData.value
    // nothing to do if the status changed while waiting
    if(status?.enumStatus != srcStatus){
        return
    }

    // With no isTimeout check the wait counts as a timeout; a false result skips both handlers.
    val isTimeoutCheckRst = isTimeout?.invoke() ?: true
    val isOTAChecking = isOtaPending()
    DebugLog.warn(
        "WiFiOOBEViewModel",
        "timeoutCheck() >>> timeout and status[${srcStatus.desc}] still didn't change. " +
                "isTimeoutCheckRst[$isTimeoutCheckRst],isOTAChecking:[$isOTAChecking] timeoutMills[$timeoutMills] UUID[${device?.uuid}]"
    )
    // isOtaPending chooses the handler: true goes to onOtaCheckingTimeout, and otherwise
    // onOtaTimeout runs.
    if(isTimeoutCheckRst && isOTAChecking){
        onOtaCheckingTimeout()
    }else if(isTimeoutCheckRst){
        onOtaTimeout()
    }
}
