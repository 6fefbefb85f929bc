/*
 * Turns the callback-based CalvoLinDeviceOtaFetchTask into a suspend call:
 * LaunchOtaRemoteUpdateCallback resumes the coroutine with the fetched model.
 */
package com.quavorio.debug

import android.app.Activity
import com.quavorio.ota.CalvoLinDeviceOtaFetchTask
import com.quavorio.ota.RemoteUpdateModel
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

/**
 * Reads the firmware version from [version] only when the fetch starts.
 */
internal suspend fun fetchLaunchOtaRemoteUpdate(
    pid: String,
    version: Ref.ObjectRef<String>, activity: Activity
): RemoteUpdateModel = suspendCoroutine { continuation ->
    val task =
        CalvoLinDeviceOtaFetchTask(
            pid,
            "99.99.99",
            version.element,
            LaunchOtaRemoteUpdateCallback(continuation)
        )
    // If the callback never fires, the coroutine stays suspended; loadLaunchOtaRemoteUpdate bounds
    // that wait.
    task.execute(activity)
}
