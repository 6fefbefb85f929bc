package com.quavorio.music.player

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import kotlinx.coroutines.CompletableDeferred

class SongNameListener(
    private val session: V5DeviceSession,
    private val completer: CompletableDeferred<V5SongName>
) : V5Listener {

    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)

        // The first V5SongName entry wins; let runs on null too, so the is check below skips maps
        // without one.
        devInfoMap.entries.firstOrNull { it.value is V5SongName }?.value.let {
            if (it is V5SongName) {
                session.registerListener(this)
                // The deferred completes once; subsequent song name updates do not change it.
                completer.complete(it)
            }
        }
    }
}
