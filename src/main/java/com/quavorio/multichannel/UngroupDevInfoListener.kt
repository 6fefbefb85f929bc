/*
 * Waits for a device-info report that carries an LLS connection status and passes that status to a
 * coroutine waiting on the deferred. Every session callback and both command callbacks only
 * forward to the default in SessionListener or V5Listener, so only onDevInfo adds behaviour. The
 * instance must be registered on the session before anything can complete it. On the first
 * matching report it unregisters itself from the device and then completes the deferred.
 */
package com.quavorio.multichannel

import app.device.listener.SessionListener
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import kotlinx.coroutines.CompletableDeferred

/**
 * device is the session this instance detaches from, and deferred receives the first LLS status
 * seen.
 */
internal class UngroupDevInfoListener(
    private val device: V5DeviceSession<*>,
    private val deferred: CompletableDeferred<V5LLSConnectionStatus>,
) : V5Listener, SessionListener {
    override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
        // The explicit super qualifier picks the SessionListener default for this callback.
        super<SessionListener>.onBrEdrStatusChanged(status, session)
    }

    override fun onBrEdrData(data: ByteArray) {
        super<SessionListener>.onBrEdrData(data)
    }

    override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
        super<SessionListener>.onGattStatusChanged(status, session)
    }

    override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
        super<SessionListener>.onGattSizeChanged(size, session)
    }

    override fun onGattData(data: ByteArray) {
        super<SessionListener>.onGattData(data)
    }

    override fun onGattError(error: Exception, session: BaseGattSession<*, *, *>) {
        super<SessionListener>.onGattError(error, session)
    }

    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean,
    ) {
        super<V5Listener>.onDevInfo(devInfoMap, isNotify)
        // If the map holds no V5LLSConnectionStatus, nothing happens and the listener stays
        // registered. If it holds several, the first value in the map's iteration order is used.
        devInfoMap.values.firstOrNull { it is V5LLSConnectionStatus }?.let { payload ->
            val llsStatus = payload as V5LLSConnectionStatus
            // Detaching before completing means no further reports reach this instance. A second
            // complete call would return false and leave the first status in place.
            device.removeListener(this)
            deferred.complete(llsStatus)
        }
    }

    override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
        super<SessionListener>.onBrEdrSizeChanged(size, session)
    }

    override fun onBrEdrError(error: Exception, session: BaseBrEdrSession<*, *, *>) {
        super<SessionListener>.onBrEdrError(error, session)
    }

    override fun onCommand(command: V5SimpleCommand) {
        super<V5Listener>.onCommand(command)
    }

    override fun onCommandResult(command: V5SimpleCommand) {
        super<V5Listener>.onCommandResult(command)
    }
}
