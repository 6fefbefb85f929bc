package callbacks

/**
 * Where a WebSocket connection writes its log lines, one method per level.
 */
interface WsLogger {
    fun logDebug(tag: String, message: String)

    fun logInfo(tag: String, message: String)

    fun logWarn(tag: String, message: String)

    fun logError(tag: String, message: String)
}
