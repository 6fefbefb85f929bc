/*
 * Adapts WsLogger callbacks to DebugLog2. Each of the four levels passes the tag and message
 * through unchanged to the matching DebugLog2 call, returning the already-built message from its
 * lambda.
 */
package com.quavorio.connect

import callbacks.WsLogger
import com.quavorio.log.DebugLog2

internal class LogBridge : WsLogger {
    override fun logDebug(tag: String, message: String) {
        DebugLog2.debug(tag) {
            message
        }
    }

    override fun logInfo(tag: String, message: String) {
        DebugLog2.info(tag) {
            message
        }
    }

    override fun logWarn(tag: String, message: String) {
        DebugLog2.warn(tag) {
            message
        }
    }

    override fun logError(tag: String, message: String) {
        DebugLog2.error(tag) {
            message
        }
    }
}
