/*
 * Bridges V2DeviceProxy listener callbacks to a suspended coroutine's failure path: construction
 * subscribes the awaiter, status changes count only for the transport chosen by protocol, and
 * continuation is resumed with errorResult when that transport reports DISCONNECTED or when either
 * transport raises an error the matcher accepts. Every resume is preceded by removeListener, the
 * same call the cancellation handler makes. Callback entry lines go to DebugLog, while matched
 * failures and disconnects are logged again through DebugLog2.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.CancellableContinuation
import app.device.listener.PortableDeviceListener

/**
 * A protocol of 1 follows BR/EDR status and 2 follows GATT; any other value ignores both, so only
 * errors can resume.
 */
internal open class PortableConnectAwaiter<Result>(
    private val logTag: String = "PortableExts",
    private val portableDevice: V2DeviceProxy,
    private val continuation: CancellableContinuation<Result>,
    private val errorResult: Result,
    private val matcher: (Exception) -> Boolean,
    private val protocol: Int
) : PortableDeviceListener {

    init {
        // Runs during construction, before any subclass constructor body.
        subscribe()
    }

    private fun subscribe() {
        // On cancellation, removeListener is called with this awaiter, matching the call made
        // before each resume.
        continuation.invokeOnCancellation {
            portableDevice.removeListener(this@PortableConnectAwaiter)
        }
        portableDevice.addListener(this@PortableConnectAwaiter)
    }

    override fun onBrEdrStatusChanged(
        status: EnumConnectionStatus,
        session: BaseBrEdrSession<*, *, *>
    ) {
        // protocol 1: BR/EDR
        if (1 == protocol) {
            DebugLog.error(logTag, "onBrEdrStatusChanged() >>> UUID[${portableDevice.uuid}] status[$status]")
            handleStatus(status)
        }
    }

    override fun onGattStatusChanged(
        status: EnumConnectionStatus,
        session: BaseGattSession<*, *, *>
    ) {
        // protocol 2: GATT
        if (2 == protocol) {
            DebugLog.error(logTag, "onGattStatusChanged() >>> UUID[${portableDevice.uuid}] status[$status]")
            handleStatus(status)
        }
    }

    override fun onGattError(exception: Exception, session: BaseGattSession<*, *, *>) {
        DebugLog.error(logTag, "onGattException() >>> gatt exception[${portableDevice.uuid}] $exception")
        handleFailure(exception)
    }

    override fun onBrEdrError(exception: Exception, session: BaseBrEdrSession<*, *, *>) {
        DebugLog.error(logTag, "onBrEdrException() >>> brEdr exception[${portableDevice.uuid}] $exception")
        handleFailure(exception)
    }

    fun handleFailure(exception: Exception) {
        // Both onGattError and onBrEdrError end here; an exception the matcher rejects has already
        // been logged once and changes nothing.
        if (matcher(exception)) {
            DebugLog2.errorWithThrowable(logTag, exception) { "onGattException() >>> gatt exception[${portableDevice.uuid}]" }
            portableDevice.removeListener(this@PortableConnectAwaiter)
            with(Tools) { continuation.safeResume(errorResult) }
        }
    }

    fun handleStatus(status: EnumConnectionStatus) {
        when (status) {
            EnumConnectionStatus.DISCONNECTED -> {
                DebugLog2.error(logTag) { "onGattStatusChanged() >>> gatt disconnect[${portableDevice.uuid}]" }
                portableDevice.removeListener(this@PortableConnectAwaiter)
                with(Tools) { continuation.safeResume(errorResult) }
            }
            else -> {}
        }
    }
}
