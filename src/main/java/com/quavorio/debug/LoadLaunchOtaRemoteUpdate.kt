/*
 * Bounds fetchLaunchOtaRemoteUpdate with Tools.runWithTimeout, so a fetch that never answers
 * cannot hang the caller.
 */
package com.quavorio.debug

import android.app.Activity
import com.quavorio.discover.util.Tools
import com.quavorio.ota.RemoteUpdateModel
import kotlin.jvm.internal.Ref

suspend fun loadLaunchOtaRemoteUpdate(
    pid: String,
    version: Ref.ObjectRef<String>, activity: Activity
): RemoteUpdateModel? {

    // The limit of 60000 ms is one minute.
    val model = Tools.runWithTimeout(timeoutMillis = 60000L) {
        fetchLaunchOtaRemoteUpdate(pid, version, activity)
    }
    return model
}
