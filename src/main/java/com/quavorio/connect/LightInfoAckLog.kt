/*
 * Debug message LightInfoAckWaiter2 logs when a command passes isLightInfoReply.
 */
package com.quavorio.connect

internal val LightInfoAckLog: () -> String = {
    "syncGetLightInfo() >>> ack light info"
}
