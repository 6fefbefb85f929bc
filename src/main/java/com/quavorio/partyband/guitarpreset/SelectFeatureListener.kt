/*
 * Delivers the guitar-preset selection reported by the device to a waiting coroutine. Once
 * registered on a V5DeviceSession, the listener ignores everything except dev-info reports. When
 * such a report holds a V5GuitarPresetSelect value, it detaches itself and completes the deferred,
 * which awaitDevInfoSelect then returns. Link changes, errors and commands never complete or
 * cancel the deferred, so a caller needing a bound must add its own timeout or cancellation.
 */
package com.quavorio.partyband.guitarpreset

import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetSelect
import com.quavorio.v5protocol.V5SimpleCommand
import kotlinx.coroutines.CompletableDeferred

/**
 * 获取选择功能（GuitarPresetSelect）
 */
class SelectFeatureListener(
    private val device: V5DeviceSession<*>,
    private val continuation: CompletableDeferred<V5GuitarPresetSelect>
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

    override fun onGattError(e: Exception, session: BaseGattSession<*, *, *>) {
        super.onGattError(e, session)
    }

    override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrSizeChanged(size, session)
    }

    override fun onBrEdrError(e: Exception, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrError(e, session)
    }

    override fun onCommand(command: V5SimpleCommand) {
        super.onCommand(command)
    }

    override fun onDevInfo(map: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(map, isNotify)
        // For a map such as {featA to genre list, featB to select}, only the featB value matches
        // the type test and is used. A map holding no select payload falls through both lets and
        // changes nothing.
        map.entries.firstOrNull { it.value is V5GuitarPresetSelect }?.value?.let {
            it as V5GuitarPresetSelect
        }?.let {
            // Unregistering before complete keeps the session from calling back into a listener
            // whose result is already settled.
            device.removeListener(this)
            continuation.complete(it)
        }
    }

    override fun onCommandResult(command: V5SimpleCommand) {
        super.onCommandResult(command)
    }
}
