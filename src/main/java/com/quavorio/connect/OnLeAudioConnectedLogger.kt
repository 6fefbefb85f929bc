/*
 * A singleton lambda returning one fixed log message, shared by every caller.
 */
package com.quavorio.connect

internal object OnLeAudioConnectedLogger : () -> String {
    override fun invoke(): String {
        return "onLeAudioConnected called"
    }

}
