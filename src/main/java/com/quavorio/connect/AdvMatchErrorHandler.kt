package com.quavorio.connect

import com.quavorio.discover.DeviceScanManager

/**
 * Unregisters an adv match listener when invoked.
 * @property listener AdvMatchListener instance.
 */
internal class AdvMatchErrorHandler(private val listener: AdvMatchListener) : (Throwable?) -> Unit {

    /**
     * Unregisters [listener] from [DeviceScanManager].
     * @param e Throwable instance.
     */
    fun handleError(e: Throwable?) {
        // The cause is never read: any call, with a Throwable or with null, unregisters the
        // listener from DeviceScanManager.
        DeviceScanManager.removeObserver(listener)
    }

    /**
     * This lets the handler be passed wherever a (Throwable?) -> Unit callback is expected.
     */
    override fun invoke(cause: Throwable?) {
        handleError(cause)
    }
}
