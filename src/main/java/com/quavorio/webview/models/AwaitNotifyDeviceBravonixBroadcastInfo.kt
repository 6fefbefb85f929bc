package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.quavorio.command.one.bean.NotifyDeviceBravonixBroadcastInfo
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumOperationResult
import com.quavorio.log.DebugLog2
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.thread.AppDispatchers

// Registers a listener for the broadcast info notification and runs [trigger];
// if [trigger] fails, the listener is removed and the failure is passed on.
internal suspend fun OneBravonixAssistantHybridViewModel.awaitNotifyDeviceBravonixBroadcastInfo(
    handler: (NotifyDeviceBravonixBroadcastInfo) -> EnumOperationResult,
    tag: String,
    trigger: suspend () -> Unit,
): EnumOperationResult {
    // On success nothing resumes the continuation here; it stays suspended until the listener
    // completes it.
    return suspendCancellableCoroutine { continuation ->
        val listener = BravonixBroadcastInfoNotifyListener(handler, this, continuation, tag)
        DebugLog2.debug(
            "OneBravonixAssistantHybridViewModel",
        ) {
            "$tag() >>> awaitNotifyDeviceBravonixBroadcastInfo registerDeviceListener " +
                "listener[${listener.hashCode()}]"
        }
        // The listener is registered before the trigger runs, so a notification arriving during
        // the trigger is not missed.
        getDevice().addListener(listener)

        viewModelScope.launch(AppDispatchers.getDefaultDispatcher()) {
            val result = runCatching { trigger() }
            if (result.isFailure) {
                getDevice().removeListener(listener)
                DebugLog2.warn("OneBravonixAssistantHybridViewModel") {
                    "$tag() >>> awaitNotifyDeviceBravonixBroadcastInfo unregisterDeviceListener " +
                        "listener[${listener.hashCode()}] with error ${result.exceptionOrNull()}"
                }
                // The listener may already have resumed the continuation, or it may have been
                // cancelled. Resuming it a second time would throw.
                if (continuation.isActive) {
                    // The `!!` cannot fail: `isFailure` guarantees a non-null exception.
                    continuation.resumeWithException(result.exceptionOrNull()!!)
                }
            }
        }
    }
}
