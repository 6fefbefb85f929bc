/*
 * Waits 150 ms, dispatches the device's online-or-update event, then drops its own job entry.
 */
package com.quavorio.permission

import com.quavorio.discover.bean.BaseDevice
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

suspend fun runDeviceJob(device: BaseDevice<*, *, *, *, *, *>, uuid: String) {
    delay(150L)
    try {
        UniversalDeviceObserver.dispatchOnlineOrUpdate(device)
    } finally {
        // The finally clears the uuid entry even when dispatch throws, and only while it maps to
        // this coroutine's Job.
        UniversalDeviceObserver.jobs.remove(uuid, coroutineContext[Job])
    }
}
