package com.quavorio.connect

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools.safeResume
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.CancellableContinuation
import app.device.listener.DeviceListener

/**
 * Listens to a device while a request is pending. On a GATT or command error it resumes the
 * continuation with [errorResult] (null when none is given).
 *
 * @param[Result] The return type.
 * @property[logTag] The tag for log.
 * @property[oneDevice] The device object to handle.
 * @property[continuation] The coroutine continuation.
 * @property[errorResult] When encounter error, use this object as a result to continuation.
 */
open class DeviceRequestContinuation<Result> (
    private val logTag: String,
    private val oneDevice: CombinedDevice,
    private val continuation: CancellableContinuation<Result>,
    private val errorResult: Result? = null
) : DeviceListener {
    /**
     * Registration runs from the constructor, so the listener is attached as soon as the object
     * exists and no separate start call is needed.
     */
    init {
        register()
    }

    private fun register() {
        // The cancellation handler is installed before the device listener is added, so
        // onCancelled runs even if the continuation is cancelled before any device callback
        // arrives.
        continuation.invokeOnCancellation { onCancelled(it) }
        oneDevice.addListener(this)
    }

    private fun onCancelled(e: Throwable?) {
        oneDevice.removeListener(this)
    }

    /**
     * GATT and command errors both end the request the same way: log, call removeListener, then
     * resume with errorResult.
     */
    override fun onGattError(e: Exception, session: BaseGattSession<*, *, *>) {
        DebugLog2.errorWithThrowable(logTag, e ) {
            gattErrorMessage(this, e)
        }
        oneDevice.removeListener(this)
        continuation.safeResume(errorResult as Result)
    }

    override fun onCommandError(cmd: String?, e: Exception, port: String?) {
        DebugLog2.error(logTag) { rspFailureMessage(this, e) }
        oneDevice.removeListener(this)
        continuation.safeResume(errorResult as Result)
    }

    private fun gattErrorMessage(obj: DeviceRequestContinuation<*>, e: Exception): String {
        return "onGattException() >>> [${obj.oneDevice.uuid}] $e"
    }

    private fun rspFailureMessage(obj: DeviceRequestContinuation<*>, e: Exception): String {
        return "onRspFailure() >>> [${obj.oneDevice.uuid}] $e"
    }
}
