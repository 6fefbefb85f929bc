package com.quavorio.music.player

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import kotlinx.coroutines.v_2

/**
 * Hands the first V5SongName found in a dev-info update to continuation.
 */
class SongNameListener(
    private val device: V5DeviceSession,
    private val continuation: v_2<V5SongName>,
) : V5Listener {

    override fun onCommand(command: V5SimpleCommand) {
        super.onCommand(command)
    }

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // isNotify is unused; maps without a V5SongName are ignored, and only the first match is
        // used.
        devInfoMap.values.filterIsInstance<V5SongName>().firstOrNull()?.let {
            device.registerListener(this)
            continuation.J(it)
        }
    }

    override fun onCommandResult(command: V5SimpleCommand) {
        super.onCommandResult(command)
    }
}
