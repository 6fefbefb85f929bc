/*
 * Listens to a V5 device until a device info update carries a looper record time length, then
 * hands it over through a CompletableDeferred. Every other callback just runs the interface's
 * default behaviour. The caller registers this listener on the device and awaits the deferred, for
 * example through waitStopRecordTimeLengthAwait. The listener removes itself once the value
 * arrives, so it completes only on the first matching update.
 */
package com.quavorio.partyband.looper

import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordTimeLengthFeature
import kotlinx.coroutines.CompletableDeferred

class TimeLengthListener(
    private val device: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5LooperRecordTimeLengthFeature>,
) : V5Listener {
    override fun onBrEdrStatusChanged(
        status: EnumConnectionStatus,
        session: BaseBrEdrSession<*, *, *>,
    ) = super.onBrEdrStatusChanged(status, session)

    override fun onBrEdrData(bs: ByteArray) = super.onBrEdrData(bs)

    override fun onGattStatusChanged(
        status: EnumConnectionStatus,
        session: BaseGattSession<*, *, *>,
    ) = super.onGattStatusChanged(status, session)

    override fun onGattSizeChanged(i: Int, session: BaseGattSession<*, *, *>) =
        super.onGattSizeChanged(i, session)

    override fun onGattData(bs: ByteArray) = super.onGattData(bs)

    override fun onGattError(e: Exception, session: BaseGattSession<*, *, *>) =
        super.onGattError(e, session)

    override fun onBrEdrSizeChanged(i: Int, session: BaseBrEdrSession<*, *, *>) =
        super.onBrEdrSizeChanged(i, session)

    override fun onBrEdrError(e: Exception, session: BaseBrEdrSession<*, *, *>) =
        super.onBrEdrError(e, session)

    override fun onCommand(command: V5SimpleCommand) = super.onCommand(command)

    /**
     * Both notifications and replies are handled, because isNotify is not checked.
     */
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // If the map holds several values of this type, the first in its iteration order wins. A
        // map with none leaves the listener waiting for a later update.
        val data =
            devInfoMap.values.filterIsInstance<V5LooperRecordTimeLengthFeature>().firstOrNull()
        if (data != null) {
            // Removing itself before completing stops later updates from reaching this listener
            // after the value is delivered.
            device.removeListener(this)
            completer.complete(data)
        }
    }

    override fun onCommandResult(command: V5SimpleCommand) = super.onCommandResult(command)
}
