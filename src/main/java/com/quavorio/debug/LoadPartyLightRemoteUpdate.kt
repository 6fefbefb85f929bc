package com.quavorio.debug

import android.content.Context
import com.quavorio.discover.util.Tools
import com.quavorio.ota.RemoteUpdateModel

/**
 * Fetches the remote update model through [Tools.runWithTimeout] with a 60000 ms limit.
 */
suspend fun loadPartyLightRemoteUpdate(pid: String, firmwareVer: String, context: Context): RemoteUpdateModel? {
    // 60000 ms is one minute; an in-time result is returned unchanged.
    val model = Tools.runWithTimeout(timeoutMillis = 60000L) {
        fetchPartyLightRemoteUpdate(pid, firmwareVer, context)
    }
    return model
}
