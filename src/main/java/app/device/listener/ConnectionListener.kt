package app.device.listener

import com.quavorio.connect.BaseSession
import com.quavorio.connect.EnumConnectionStatus

/**
 * Both callbacks default to no-ops, so implementers override only what they need.
 */
interface ConnectionListener {
    fun onConnectionStatusChanged(status: EnumConnectionStatus, session: BaseSession) {}

    fun onBytesReceived(bytes: ByteArray) {}
}
