/*
 * Debug message MicInfoAckWaiter logs when the mic info acknowledgement arrives.
 */
package com.quavorio.connect

internal val MicInfoAckLog: () -> String = {
    "syncGetMicInfo() >>> ack mic info"
}
