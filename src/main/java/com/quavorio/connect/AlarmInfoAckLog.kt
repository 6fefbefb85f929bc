/*
 * Debug message AlarmInfoAckWaiter logs when the alarm info response arrives.
 */
package com.quavorio.connect

internal val AlarmInfoAckLog: () -> String = {
    "syncSetAlarmInfo() >>> ackReqAlarmInfo"
}
