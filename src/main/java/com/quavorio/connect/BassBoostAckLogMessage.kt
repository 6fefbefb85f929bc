/*
 * Holds the debug text logged when a bass boost reply is received.
 */
package com.quavorio.connect

internal val BassBoostAckLogMessage = { "syncGetBassBoost() >>> ack BassBoost info" }
