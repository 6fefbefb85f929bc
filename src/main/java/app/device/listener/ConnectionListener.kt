/*
 * Two no-op callbacks let an implementer receive connection status changes, together with the
 * session involved, and raw received bytes.
 */
package app.device.listener

import com.quavorio.connect.BaseSppSession
import com.quavorio.connect.EnumConnectionStatus

interface ConnectionListener {
    fun onConnectionStatusChanged(status: EnumConnectionStatus, session: BaseSppSession) {}

    fun onBytesReceived(bytes: ByteArray) {}
}
