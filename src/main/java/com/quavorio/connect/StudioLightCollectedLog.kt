/*
 * Info message AutoStandbyTimerAckWaiter logs just before it resumes its continuation.
 */
package com.quavorio.connect

internal val StudioLightCollectedLog: () -> String = {
    "syncGetStudioLightInfo() >>> all needs collected"
}
