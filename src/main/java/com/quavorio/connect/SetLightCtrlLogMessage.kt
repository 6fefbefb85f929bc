/*
 * Log message supplier that SetLightCtrlCallback logs when the light ack arrives.
 */
package com.quavorio.connect

internal val SetLightCtrlLogMessage: () -> String = { "syncSetLightInfoForPB310() >>> ack light info" }
