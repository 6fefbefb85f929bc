/*
 * Reports the DFU status of a CalvoLinDevice to registered DfuListeners. Listeners join a shared
 * copy-on-write list through addDfuListener. cancelOta hands CancelDfuFlowException to
 * syncIdleStatusWithException, which logs it and passes IDLE with that exception to
 * notifyListeners. IDLE is the only status notifyListeners is ever given here.
 */
package com.quavorio.task.calvolin.ota

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.log.DebugLog
import com.quavorio.task.CancelDfuFlowException
import java.util.concurrent.CopyOnWriteArrayList

class OtaTaskWrapper(
    private val device:CalvoLinDevice
) : OtaTask{
    /**
     * Calls listeners in the order they were added, on the caller's thread; a listener that throws
     * stops the rest from hearing this status.
     */
    private fun notifyListeners(status: EnumCalvoLinDfuStatus, e:Exception?){
        dfuListeners.forEach {
            it.onStatusChanged(status, e)
        }
    }

    override suspend fun cancelOta():Boolean{
        DebugLog.info(TAG, "cancelOta() >>> ")
        // Listeners see cancellation as IDLE carrying CancelDfuFlowException; this always returns
        // true.
        syncIdleStatusWithException(CancelDfuFlowException)
        return true
    }

    override fun syncIdleStatusWithException(e: Exception) {
        DebugLog.error(TAG, "syncIdleStatusWithException() >>> $e")
        notifyListeners(EnumCalvoLinDfuStatus.IDLE, e)
    }

    /**
     * Copy-on-write lets listeners be added while notifyListeners iterates, without
     * ConcurrentModificationException.
     */
    private val dfuListeners = CopyOnWriteArrayList<DfuListener>()

    override fun addDfuListener(dfuListener: DfuListener) {
        // Each listener is registered at most once.
        dfuListeners.addIfAbsent(dfuListener)
    }


    override suspend fun checkOtaCrc(
        otaCrcType: EnumOtaCrcType?,
        remoteFirmwareVersion: String,
        otaFilePath: String
    ):Boolean{
        return false
    }

    companion object {
        private const val TAG = "MicOtaTask"
    }
}
