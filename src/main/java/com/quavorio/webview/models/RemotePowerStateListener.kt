/*
 * Completes a deferred with the first V5PowerStatus payload that arrives in any device-info update
 * on the given session, which lets a coroutine wait for it. The deferred has the type that
 * awaitRemotePowerState and awaitPowerStatus take. The flow is to register on deviceSession, await
 * completer, and then let onDevInfo unregister the listener and complete the deferred once a match
 * appears. The remaining callbacks only call the V5Listener defaults and never touch the deferred.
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

class RemotePowerStateListener(
    private val deviceSession: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5PowerStatus>
) : V5Listener {
    override fun onBrEdrStatusChanged(
        status: EnumConnectionStatus,
        session: BaseBrEdrSession<*, *, *>,
    ) {
        super.onBrEdrStatusChanged(status, session)
    }

    override fun onBrEdrData(bs: ByteArray) {
        super.onBrEdrData(bs)
    }


    override fun onGattStatusChanged(
        status: EnumConnectionStatus,
        session: BaseGattSession<*, *, *>,
    ) {
        super.onGattStatusChanged(status, session)
    }

    override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
        super.onGattSizeChanged(size, session)
    }

    override fun onGattData(bs: ByteArray) {
        super.onGattData(bs)
    }

    override fun onGattError(exception: Exception, session: BaseGattSession<*, *, *>) {
        super.onGattError(exception, session)
    }

    override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrSizeChanged(size, session)
    }

    override fun onBrEdrError(exception: Exception, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrError(exception, session)
    }

    override fun onCommand(command: V5SimpleCommand) {
        super.onCommand(command)
    }

    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean,
    ) {
        super.onDevInfo(devInfoMap, isNotify)
        // Picks the first entry, in map iteration order, whose value is a V5PowerStatus, matching
        // by payload type alone rather than by feature ID or by isNotify.
        val status = devInfoMap.entries
            .firstOrNull { it.value is V5PowerStatus }
            ?.value as? V5PowerStatus
        // Does nothing when there is no such payload, which keeps the listener waiting. On a match
        // it removes itself from deviceSession before completing, and a repeat complete on a
        // finished deferred has no effect.
        status?.let {
            deviceSession.removeListener(this)
            completer.complete(it)
        }
    }

    override fun onCommandResult(command: V5SimpleCommand) {
        super.onCommandResult(command)
    }

}
