/*
 * Adapts RemoteUpdateCallback to coroutines: onRemoteUpdate resumes the suspended fetch with the
 * model.
 */
package com.quavorio.debug

import com.quavorio.ota.RemoteUpdateCallback
import com.quavorio.ota.RemoteUpdateModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LaunchOtaRemoteUpdateCallback(private val continuation: Continuation<RemoteUpdateModel>) :
    RemoteUpdateCallback {
    override fun onRemoteUpdate(model: RemoteUpdateModel) {
        // A continuation may be resumed only once.
        continuation.resume(model)
    }
}
