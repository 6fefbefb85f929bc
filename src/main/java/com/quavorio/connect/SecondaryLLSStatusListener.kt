/*
 * Listens on a device session until a device-info report includes an LLS connection status, then
 * hands that value to a caller-supplied deferred. The remaining callbacks do nothing beyond the
 * V5Listener defaults. On the first matching report the listener detaches from the session before
 * completing the deferred, so after completion it receives no further callbacks from that session.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import kotlinx.coroutines.CompletableDeferred

/**
 * The listener removes itself from this session, so it must be registered on the same one; the
 * deferred is completed from onDevInfo only.
 */
class SecondaryLLSStatusListener(
        private val device: V5DeviceSession<*>,
        private val completer: CompletableDeferred<V5LLSConnectionStatus>
) : V5Listener {

    override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>
    ) {
        super.onBrEdrStatusChanged(status, session)
    }

    override fun onBrEdrData(data: ByteArray) {
        super.onBrEdrData(data)
    }

    override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
    ) {
        super.onGattStatusChanged(status, session)
    }

    override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
        super.onGattSizeChanged(size, session)
    }

    override fun onGattData(data: ByteArray) {
        super.onGattData(data)
    }

    override fun onGattError(error: Exception, session: BaseGattSession<*, *, *>) {
        super.onGattError(error, session)
    }

    override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrSizeChanged(size, session)
    }

    override fun onBrEdrError(error: Exception, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrError(error, session)
    }

    override fun onCommand(command: V5SimpleCommand) {
        super.onCommand(command)
    }

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)

        // Scans entries in map order and keeps the first LLS status value; if none is present the
        // result is null.
        val llsStatus =
            devInfoMap.entries.firstOrNull { it -> it.value is V5LLSConnectionStatus }?.value
                as? V5LLSConnectionStatus

        // Reports without a status leave the listener attached to wait for later ones; a status
        // detaches it first and then completes the deferred.
        if (llsStatus != null) {
            device.removeListener(this)
            completer.complete(llsStatus)
        }
    }

    override fun onCommandResult(command: V5SimpleCommand) {
        super.onCommandResult(command)
    }
}
