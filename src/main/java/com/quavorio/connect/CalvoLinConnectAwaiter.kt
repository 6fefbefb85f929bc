/*
 * Turns device listener callbacks into the failure outcome of a suspended coroutine: the awaiter
 * subscribes to calvoLinDevice as soon as it is built, acts on status changes only for the
 * transport chosen by protocol, and resumes continuation with errorResult on DISCONNECTED or on an
 * error the matcher accepts. Before each resume, and on cancellation, it removes itself from the
 * device. No path here resumes with anything but errorResult.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.CancellableContinuation
import app.device.listener.CalvoLinListener

/**
 * With a protocol other than 1 or 2, both status callbacks do nothing, so only errors from either
 * transport can end the wait.
 */
internal open class CalvoLinConnectAwaiter<Result>(
    private val logTag: String = "CalvoLinExts",
    private val calvoLinDevice: CalvoLinDevice,
    private val continuation: CancellableContinuation<Result>,
    private val errorResult: Result,
    private val matcher: (Exception) -> Boolean,
    private val protocol: Int
) : CalvoLinListener {

    init {
        // Called from init, so the listener is added before any subclass constructor body runs.
        subscribe()
    }

    private fun subscribe() {
        // On cancellation, removeListener is called with this awaiter, the same call made before
        // each resume below.
        continuation.invokeOnCancellation {
            calvoLinDevice.removeListener(this@CalvoLinConnectAwaiter)
        }
        calvoLinDevice.addListener(this@CalvoLinConnectAwaiter)
    }

    override fun onBrEdrStatusChanged(
        status: EnumConnectionStatus,
        session: BaseBrEdrSession<*, *, *>
    ) {
        // protocol 1: BR/EDR
        if (1 == protocol) {
            DebugLog2.error(logTag) { "onBrEdrStatusChanged() >>> UUID[${calvoLinDevice.uuid}] status[$status]" }
            handleStatus(status)
        }
    }

    override fun onGattStatusChanged(
        status: EnumConnectionStatus,
        session: BaseGattSession<*, *, *>
    ) {
        // protocol 2: GATT
        if (2 == protocol) {
            DebugLog2.error(logTag) { "onGattStatusChanged() >>> UUID[${calvoLinDevice.uuid}] status[$status]" }
            handleStatus(status)
        }
    }

    override fun onGattError(exception: Exception, session: BaseGattSession<*, *, *>) {
        DebugLog2.error(logTag) { "onGattException() >>> gatt exception[${calvoLinDevice.uuid}] $exception" }
        handleFailure(exception)
    }

    override fun onBrEdrError(exception: Exception, session: BaseBrEdrSession<*, *, *>) {
        DebugLog2.error(logTag) { "onBrEdrException() >>> brEdr exception[${calvoLinDevice.uuid}] $exception" }
        handleFailure(exception)
    }

    fun handleStatus(status: EnumConnectionStatus) {
        when (status) {
            EnumConnectionStatus.DISCONNECTED -> {
                calvoLinDevice.removeListener(this@CalvoLinConnectAwaiter)
                with(Tools) { continuation.safeResume(errorResult) }
            }
            else -> {}
        }
    }

    fun handleFailure(exception: Exception) {
        // Rejected exceptions are only logged by the callers, which leaves the awaiter subscribed
        // and the coroutine suspended; for example, a matcher of { it is IOException } ignores an
        // IllegalStateException.
        if (matcher(exception)) {
            calvoLinDevice.removeListener(this@CalvoLinConnectAwaiter)
            with(Tools) { continuation.safeResume(errorResult) }
        }
    }
}
