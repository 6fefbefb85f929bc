/*
 * Holds the debug text for sending a bass boost info request.
 */
package com.quavorio.connect

internal val BassBoostReqLogMessage = { "syncGetBassBoost() >>> req BassBoost info" }
