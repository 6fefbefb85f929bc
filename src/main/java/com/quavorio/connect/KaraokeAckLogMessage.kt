/*
 * Log message supplier that KaraokeAckCallback logs when karaoke info arrives.
 */
package com.quavorio.connect

internal val KaraokeAckLogMessage: () -> String = { "syncGetKaraokeInfo() >>> ack Karaoke info" }
