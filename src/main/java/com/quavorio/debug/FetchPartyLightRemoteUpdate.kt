/*
 * Suspends until PartyLightRemoteUpdateCallback resumes the coroutine with the model from the
 * fetch task.
 */
package com.quavorio.debug

import android.content.Context
import com.quavorio.ota.CalvoLinDeviceOtaFetchTask
import com.quavorio.ota.RemoteUpdateModel
import kotlin.coroutines.suspendCoroutine

internal suspend fun fetchPartyLightRemoteUpdate(
    pid: String,
    firmwareVer: String,
    context: Context
): RemoteUpdateModel {
    return suspendCoroutine { continuation ->
        val task =
            CalvoLinDeviceOtaFetchTask(pid, "99.99.99", firmwareVer, PartyLightRemoteUpdateCallback(continuation))
        // Without a callback this call never returns; loadPartyLightRemoteUpdate bounds the wait.
        task.execute(context)
    }
}
