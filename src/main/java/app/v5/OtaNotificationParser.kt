package app.v5

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.V5OtaNotification

object OtaNotificationParser {
    val parser: (ByteArray) -> V5OtaNotification = { bytes ->
        parseNotification(bytes)
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseNotification(
        payload: ByteArray
    ): V5OtaNotification {
        // The whole payload is logged as hex, and all decoding is left to
        // V5OtaNotification.fromPayload.
        DebugLog.debug("v5OTADataParser", "payload:${payload.toHexString()}")
        return V5OtaNotification.fromPayload(payload)
    }
}
