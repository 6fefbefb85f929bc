/*
 * Bridges device GATT callbacks to a suspended coroutine. Constructing the listener registers it
 * on the device and hooks continuation cancellation, so creating it is the only setup needed. A
 * GATT disconnect, or a GATT error the matcher accepts, unregisters it and resumes the
 * continuation with null, while cancellation only unregisters it. The BR/EDR, size and data
 * callbacks defer to the interface defaults, and subclasses supply the success path by overriding
 * further callbacks.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import app.device.listener.DeviceCommandSendListener
import kotlinx.coroutines.CancellableContinuation

/**
 * Listens on [device] while [continuation] is pending. Resumes it with `null` when the GATT link
 * disconnects or when a GATT error accepted by [matcher] occurs, and detaches itself from the
 * device on those events and on cancellation.
 */
open class ContinuationGattListener<Result>(
    private val logTag: String = "PartyLightExts",
    private val device: PartyLightDevice,
    private val continuation: CancellableContinuation<Result?>,
    private val matcher: (Exception) -> Boolean
) : DeviceCommandSendListener {

    init {
        register()
    }

    private fun register() {
        // If the awaiting coroutine is cancelled, this handler detaches the listener so it does
        // not stay on the device with nobody waiting.
        continuation.invokeOnCancellation { cause ->
            onCancelled(this, cause)
        }
        device.addListener(this)
    }

    override fun onBrEdrStatusChanged(status: EnumConnectionStatus, baseBrEdrSession: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrStatusChanged(status, baseBrEdrSession)
    }

    override fun onBrEdrData(bs: ByteArray) {
        super.onBrEdrData(bs)
    }

    override fun onGattStatusChanged(status: EnumConnectionStatus, baseGattSession: BaseGattSession<*, *, *>) {
        when (status) {
            // Only a disconnect ends the wait; CONNECTED, PAIRING and any other status leave it
            // pending.
            EnumConnectionStatus.DISCONNECTED -> {
                DebugLog2.error(logTag) {
                    describeGattDisconnect(this)
                }
                // The listener is detached before resuming, so no further device events reach it
                // after the wait has ended.
                device.removeListener(this)
                Tools.safeResume(continuation, null)
            }

            else -> {
            }
        }
    }

    override fun onGattSizeChanged(size: Int, baseGattSession: BaseGattSession<*, *, *>) {
        super.onGattSizeChanged(size, baseGattSession)
    }

    override fun onGattData(bs: ByteArray) {
        super.onGattData(bs)
    }

    override fun onGattError(exception: Exception, baseGattSession: BaseGattSession<*, *, *>) {
        // Errors the matcher rejects, such as ones for a different command, leave the listener
        // attached and the wait pending.
        if (!matcher(exception)) return
        DebugLog2.errorWithThrowable(logTag, exception) {
            describeGattException(this)
        }
        device.removeListener(this)
        Tools.safeResume(continuation, null)
    }

    override fun onBrEdrSizeChanged(size: Int, baseBrEdrSession: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrSizeChanged(size, baseBrEdrSession)
    }

    override fun onBrEdrError(exception: Exception, baseBrEdrSession: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrError(exception, baseBrEdrSession)
    }

    private fun describeGattException(listener: ContinuationGattListener<*>): String {
        return "onGattException() >>> gatt exception[${listener.device.uuid}]"
    }

    private fun describeGattDisconnect(listener: ContinuationGattListener<*>): String {
        return "onGattStatusChanged() >>> gatt disconnect[${listener.device.uuid}]"
    }

    /**
     * The cause is ignored: whatever ended the coroutine, the only cleanup is detaching the
     * listener.
     */
    private fun onCancelled(listener: ContinuationGattListener<*>, cause: Throwable?) {
        listener.device.removeListener(listener)
    }
}
