package com.quavorio.debug

import com.quavorio.ota.RemoteUpdateCallback
import com.quavorio.ota.RemoteUpdateModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the waiting coroutine with the fetched update model.
 */
class PartyLightRemoteUpdateCallback(private val continuation: Continuation<RemoteUpdateModel>) :
    RemoteUpdateCallback {
    override fun onRemoteUpdate(model: RemoteUpdateModel) {
       // A continuation resumes once; a second onRemoteUpdate call throws IllegalStateException.
       continuation.resume(model)
    }
}
