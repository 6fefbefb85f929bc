/*
 * Bridges device listener callbacks into a single suspended command wait. Construction registers
 * the awaiter on the device at once and arranges its removal if the coroutine is cancelled. Status
 * callbacks act only for the transport matching protocol, while error callbacks from either
 * transport go to exceptionFilter. Each path that ends the wait removes the listener before
 * resuming, so the device stops calling back into a finished awaiter.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.CancellableContinuation
import app.device.listener.CalvoLinListener

/**
 * Waits for one command reply from a CalvoLinDevice. Subclasses resume the continuation from
 * onCommandExchanged; this base resumes it with defaultValue on a disconnect on the transport
 * chosen by protocol (1 is BR/EDR, 2 is GATT), or on a session error that exceptionFilter accepts.
 */
internal abstract class CommandAwaiterBase<Result>(
    private val logTag: String? = null,
    private val device: CalvoLinDevice,
    private val continuation: CancellableContinuation<Result>,
    private val defaultValue: Result,
    private val exceptionFilter: ExceptionFilter,
    private val protocol: Int,
) : CalvoLinListener {

    private val tag: String
        get() = logTag ?: "CalvoLinExts"

    init {
        // On cancellation nothing will resume this awaiter, so the listener is dropped here
        // instead of staying registered on the device.
        continuation.invokeOnCancellation {
            device.removeListener(this@CommandAwaiterBase)
        }
        device.addListener(this@CommandAwaiterBase)
    }

    override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
        if (1 == protocol) {
            DebugLog2.error(tag) { "onBrEdrStatusChanged() >>> UUID[${device.uuid}] status[$status]" }
            handleStatus(status)
        }
    }

    override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
        if (2 == protocol) {
            DebugLog2.error(tag) { "onGattStatusChanged() >>> UUID[${device.uuid}] status[$status]" }
            handleStatus(status)
        }
    }

    /**
     * Errors are not filtered by protocol, so a GATT error can end a wait made for BR/EDR if
     * exceptionFilter accepts it, and the same holds the other way round.
     */
    override fun onGattError(exception: Exception, session: BaseGattSession<*, *, *>) {
        DebugLog2.error(tag) { "onGattException() >>> gatt exception[${device.uuid}] $exception" }
        handleFailure(exception)
    }

    override fun onBrEdrError(exception: Exception, session: BaseBrEdrSession<*, *, *>) {
        DebugLog2.error(tag) { "onBrEdrException() >>> brEdr exception[${device.uuid}] $exception" }
        handleFailure(exception)
    }

    /**
     * Only DISCONNECTED ends the wait; any other status leaves it pending for the reply.
     */
    private fun handleStatus(status: EnumConnectionStatus) {
        if (EnumConnectionStatus.DISCONNECTED == status) {
            device.removeListener(this@CommandAwaiterBase)
            Tools.safeResume(continuation, defaultValue)
        }
    }

    private fun handleFailure(exception: Exception) {
        if (exceptionFilter(exception)) {
            device.removeListener(this@CommandAwaiterBase)
            Tools.safeResume(continuation, defaultValue)
        }
    }
}
