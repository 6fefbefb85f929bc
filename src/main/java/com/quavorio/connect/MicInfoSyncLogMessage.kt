package com.quavorio.connect

/**
 * Holds the debug text for sending a mic info request.
 */
internal val MicInfoSyncLogMessage = { "syncGetMicInfo() >>> req mic info" }
