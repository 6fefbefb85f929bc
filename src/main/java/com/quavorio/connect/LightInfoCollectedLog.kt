/*
 * Info message LightInfoAckWaiter2 logs once both of its commands have arrived.
 */
package com.quavorio.connect

internal val LightInfoCollectedLog: () -> String = {
    "syncGetLightInfo() >>> all needs collected"
}
