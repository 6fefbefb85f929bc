/*
 * Fixed debug text that StudioLightInfoAckWaiter logs when a light-info reply arrives.
 */
package com.quavorio.connect

internal object StudioLightInfoLogMessage : () -> String {
    override fun invoke(): String {
        return "syncGetStudioLightInfo() >>> ack light info"
    }
}
