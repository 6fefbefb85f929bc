/*
 * Debug message SleepModeAckWaiter logs when a successful sleep mode response arrives.
 */
package com.quavorio.connect

internal val SleepModeAckLog: () -> String = {
    "syncSetSleepModeInfo() >>> ackSetSleepMode"
}
