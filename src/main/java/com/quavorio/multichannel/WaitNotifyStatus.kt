package com.quavorio.multichannel

import com.quavorio.command.one.bean.GroupMode
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import app.device.listener.DeviceListener

/**
 * Registers a listener on [group] and suspends until it resumes with the notify result.
 * The listener is also stored in [oneDeviceListener] so the caller can reach it.
 */
internal suspend fun waitNotifyStatus(
    group: CombinedDevice,
    targetMode: GroupMode,
    oneDeviceListener: Ref.ObjectRef<DeviceListener>
): Boolean {
    // This block never resumes cont itself; the wait ends only when the listener resumes it or the
    // coroutine is cancelled.
    return suspendCancellableCoroutine { cont ->
        DebugLog.debug(
            "BravoNixGroupHelper",
            "waitBravoNixGroupResult#waitNotifyStatus() >>> start listen notify msg"
        )
        val listener = WaitNotifyStatusListener(group, targetMode, cont)
        val ref = oneDeviceListener
        // Set before addListener, so the reference already holds the listener once group can call
        // it.
        ref.element = listener
        group.addListener(listener)
    }
}
