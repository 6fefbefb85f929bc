/*
 * Waits for the device to report its power status and hands that status to a coroutine through a
 * CompletableDeferred. Every V5Listener callback except onDevInfo only forwards to the interface
 * default. When a device-info report carries a V5PowerStatus, the listener removes itself from the
 * device and then completes the deferred with that status.
 */
package com.quavorio.webview.models

import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5PowerStatus
import kotlinx.coroutines.CompletableDeferred

/**
 * device should be the session this listener is added to, because onDevInfo unregisters from it.
 * completer is the deferred that the waiting caller awaits.
 */
private class PowerStatusListener(
    private val device: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5PowerStatus>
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

    override fun onGattError(
        e: Exception,
        session: BaseGattSession<*, *, *>
    ) {
        super.onGattError(e, session)
    }

    override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrSizeChanged(size, session)
    }

    override fun onBrEdrError(
        e: Exception,
        session: BaseBrEdrSession<*, *, *>
    ) {
        super.onBrEdrError(e, session)
    }

    override fun onCommand(command: V5SimpleCommand) {
        super.onCommand(command)
    }

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // isNotify is not checked, so both pushed and requested reports count. find takes the
        // first entry whose value is a V5PowerStatus. A report without one leaves the listener
        // registered and the deferred pending.
        val pg = devInfoMap.entries.find { it.value is V5PowerStatus }?.value as? V5PowerStatus

        if (pg != null) {
            device.removeListener(this)
            // If the deferred is already completed or cancelled, complete returns false and drops
            // this value.
            completer.complete(pg)
        }
    }

    override fun onCommandResult(command: V5SimpleCommand) {
        super.onCommandResult(command)
    }
}
