/*
 * Connects an update-model callback to a suspended coroutine. The delivered model, which may be
 * null, resumes the held continuation through Tools.safeResume.
 */
package com.quavorio

import com.quavorio.discover.util.Tools
import com.quavorio.ota.RemoteUpdateCallback
import com.quavorio.ota.RemoteUpdateModel
import kotlinx.coroutines.CancellableContinuation

class CalvoLinMicOtaFetchCallback(val continuation: CancellableContinuation<RemoteUpdateModel?>) : RemoteUpdateCallback {
    override fun onRemoteUpdate(model: RemoteUpdateModel?) {
        Tools.safeResume(continuation, model)
    }
}
