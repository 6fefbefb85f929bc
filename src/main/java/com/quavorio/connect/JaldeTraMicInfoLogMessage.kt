/*
 * Fixed debug text that GeneralMicInfoAckWaiter logs when the mic info reply is seen.
 */
package com.quavorio.connect

internal object JaldeTraMicInfoLogMessage : () -> String {
    override fun invoke(): String {
        return "syncGetJaldeTraMicInfo() >>> ack mic info"
    }
}
