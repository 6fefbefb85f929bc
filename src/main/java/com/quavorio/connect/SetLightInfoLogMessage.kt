/*
 * Log message supplier with fixed text for the set light info step.
 */
package com.quavorio.connect

internal val SetLightInfoLogMessage: () -> String = { "syncSetLightInfoForPB310() >>> set light info" }
