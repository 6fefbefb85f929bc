/*
 * Log message supplier that returns the fixed text asyncGetAmbientLightInfo.
 */
package com.quavorio.connect

internal val AsyncAmbientLightLogMessage: () -> String = { "asyncGetAmbientLightInfo" }
