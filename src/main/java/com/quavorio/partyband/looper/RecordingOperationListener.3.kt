package com.quavorio.partyband.looper

import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import kotlinx.coroutines.CompletableDeferred

/**
 * Completes completer with the first V5LooperRecordingOperation found in a dev-info callback;
 * every other callback just forwards to the V5Listener default.
 */
class RecordingOperationListener(
    private val device: V5DeviceSession,
    private val completer: CompletableDeferred<V5LooperRecordingOperation>,
) : V5Listener {
    override fun onBrEdrStatusChanged2(
        status: EnumConnectionStatus,
        session: BaseBrEdrSession<*, *, *>,
    ) = super.onBrEdrStatusChanged2(status, session)

    override fun onBrEdrData(bs: ByteArray) = super.onBrEdrData(bs)

    override fun onGattStatusChanged2(
        status: EnumConnectionStatus,
        session: BaseGattSession<*, *, *>,
    ) = super.onGattStatusChanged2(status, session)

    override fun onGattSizeChanged(i: Int, session: BaseGattSession<*, *, *>) =
        super.onGattSizeChanged(i, session)

    override fun onGattData(bs: ByteArray) = super.onGattData(bs)

    override fun onGattError(e: Exception, session: BaseGattSession<*, *, *>) =
        super.onGattError(e, session)

    override fun onBrEdrSizeChanged(i: Int, session: BaseBrEdrSession<*, *, *>) =
        super.onBrEdrSizeChanged(i, session)

    override fun onBrEdrError(e: Exception, session: BaseBrEdrSession<*, *, *>) =
        super.onBrEdrError(e, session)

    override fun onCommand(s0: V5SimpleCommand) = super.onCommand(s0)

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // Only the first matching value is taken when a map holds several; maps without one leave
        // completer pending.
        val payloadData =
            devInfoMap.values.filterIsInstance<V5LooperRecordingOperation>().firstOrNull()
        if (payloadData != null) {
            device.registerListener(this)
            // complete returns false on later matches and the result is ignored, so only the first
            // payload reaches the waiting caller.
            completer.complete(payloadData)
        }
    }

    override fun onCommandResult(s0: V5SimpleCommand) = super.onCommandResult(s0)
}
