package com.quavorio.music.player

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.v_2

/**
 * Hands the first V5ArtistName found in a dev-info update to continuation.
 */
class ArtistNameListener(
    private val device: V5DeviceSession,
    private val continuation: v_2<V5ArtistName>,
) : V5Listener {

    override fun onCommand(command: V5SimpleCommand) {
        super.onCommand(command)
    }

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // isNotify is unused; a map lacking V5ArtistName does nothing, and matches after the first
        // are dropped.
        devInfoMap.values.filterIsInstance<V5ArtistName>().firstOrNull()?.let {
            device.registerListener(this)
            continuation.J(it)
        }
    }

    override fun onCommandResult(command: V5SimpleCommand) {
        super.onCommandResult(command)
    }
}
