package com.quavorio.music.player

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.v_2

/**
 * Hands the first V5AudioOperation found in a dev-info update to continuation.
 */
class AudioOperationListener(
    private val device: V5DeviceSession,
    private val continuation: v_2<V5AudioOperation>,
) : V5Listener {

    override fun onCommand(command: V5SimpleCommand) {
        super.onCommand(command)
    }

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // isNotify is unused; a map with no V5AudioOperation does nothing, and any further matches
        // are dropped.
        devInfoMap.values.filterIsInstance<V5AudioOperation>().firstOrNull()?.let {
            device.registerListener(this)
            continuation.J(it)
        }
    }

    override fun onCommandResult(command: V5SimpleCommand) {
        super.onCommandResult(command)
    }
}
