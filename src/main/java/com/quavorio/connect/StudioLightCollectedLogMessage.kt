/*
 * Fixed info text that StudioLightInfoAckWaiter logs just before it resumes the caller.
 */
package com.quavorio.connect

internal object StudioLightCollectedLogMessage : () -> String {
    override fun invoke(): String {
        return "syncGetStudioLightInfo() >>> all needs collected"
    }
}
