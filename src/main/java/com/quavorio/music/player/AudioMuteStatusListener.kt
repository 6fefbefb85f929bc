/*
 * Bridges the V5Listener callbacks to a single awaited V5AudioMuteStatus. On the first dev-info
 * report that contains one, the listener unregisters itself and completes target. All other
 * overrides just forward to the interface defaults and do not touch that state.
 */
package com.quavorio.music.player

import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CompletableDeferred

/**
 * Nothing here times out: target stays incomplete until a matching report arrives or the deferred
 * is cancelled.
 */
class AudioMuteStatusListener(
    private val deviceSession: V5DeviceSession<*>,
    private val target: CompletableDeferred<IV5Payload>,
) : V5Listener {

    override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrStatusChanged(status, session)
    }

    override fun onBrEdrData(data: ByteArray) {
        super.onBrEdrData(data)
    }

    override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
        super.onGattStatusChanged(status, session)
    }

    override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
        super.onGattSizeChanged(size, session)
    }

    override fun onGattData(data: ByteArray) {
        super.onGattData(data)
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

    /**
     * The search covers every payload in the map, not only a mute-status key, so the entry is
     * found whatever V5DevInfoFeatID it sits under. isNotify is not checked.
     */
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        (devInfoMap.values.find { it is V5AudioMuteStatus } as? V5AudioMuteStatus)?.let {
            // One-shot: the listener removes itself before the payload reaches target.
            deviceSession.removeListener(this)
            // If target was cancelled, complete returns false and the payload is dropped, but the
            // listener has still been removed.
            target.complete(it)
        }
    }

    override fun onCommandResult(command: V5SimpleCommand) {
        super.onCommandResult(command)
    }
}
