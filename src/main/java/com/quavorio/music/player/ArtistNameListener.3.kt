package com.quavorio.music.player

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CompletableDeferred

class ArtistNameListener(
    private val session: V5DeviceSession,
    private val completer: CompletableDeferred<V5ArtistName>
) : V5Listener {

    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)

        // The first V5ArtistName entry wins; let also runs on null, which the is check below
        // rejects.
        devInfoMap.entries.firstOrNull { it.value is V5ArtistName }?.value.let {
            if (it is V5ArtistName) {
                session.registerListener(this)
                // The deferred completes once; later artist name updates are ignored by it.
                completer.complete(it)
            }
        }
    }
}
