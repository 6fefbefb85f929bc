/*
 * Connects a CalvoLinDevice callback to a suspended coroutine: on onConnected it logs, resumes the
 * waiting continuation with true through Tools.safeResume and unregisters itself.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CancellableContinuation
import app.device.listener.CalvoLinListener

class HorizonTimeStampListener(
    private val continuation: CancellableContinuation<Boolean>,
    private val device: CalvoLinDevice
) : CalvoLinListener {

    /**
     * Resumes the waiting caller once the device reports back.
     */
    override fun onConnected() {
        DebugLog.info("HorizonRepository", "syncSetTimeStamp>>> onScreenDisplayInfo")
        Tools.safeResume(continuation, true)
        // Unregistering after resuming stops later callbacks from reaching the same continuation.
        device.unregisterListener(this)
    }
}
