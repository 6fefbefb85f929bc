/*
 * Fixed debug text that SleepModeInfoAckWaiter logs on a valid sleep-mode reply.
 */
package com.quavorio.connect

internal object SleepModeLogMessage : () -> String {
    override fun invoke(): String {
        return "syncGetSleepModeInfo() >>> ackSleepMode"
    }
}
