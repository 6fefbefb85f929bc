/*
 * Debug message LightInfoAckWaiter2 logs when a command passes isLightInfo.
 */
package com.quavorio.connect

internal val InactivePatternsAckLog: () -> String = {
    "syncGetLightInfo() >>> ack inactive patterns"
}
