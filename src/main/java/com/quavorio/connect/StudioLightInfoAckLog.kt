/*
 * Debug message AutoStandbyTimerAckWaiter logs when a standby timer response arrives.
 */
package com.quavorio.connect

internal val StudioLightInfoAckLog: () -> String = {
    "syncGetStudioLightInfo() >>> ack light info"
}
