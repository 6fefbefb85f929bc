package com.quavorio.task.portable.ota

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.log.DebugLog

/**
 * Portable-device DFU run of PortableOtaViewModel. No portable DFU exchange
 * is run, so startOta and awaitNetworkConfirm return their failure value.
 */
class PortableBaseOtaTask(private val device: V2DeviceProxy) : PortableDfuCallback {

    private var dfuListener: PortableDfuListener? = null

    fun setDfuListener(listener: PortableDfuListener) {
        dfuListener = listener
    }

    /**
     * False: no portable DFU exchange is run.
     */
    suspend fun startOta(crcType: EnumOtaCrcType?, version: String, filePath: String): Boolean {
        DebugLog.warn(TAG, "startOta() >>> no portable DFU exchange; crc[$crcType] version[$version] uuid[${device.uuid}]")
        return false
    }

    /**
     * As the CalvoLin task's syncIdleStatusWithException: the run goes to IDLE with the exception.
     */
    override fun onError(exception: Exception) {
        dfuListener?.onError(EnumPortableDfuStatus.IDLE, exception)
    }

    /**
     * False: no confirm exchange is run.
     */
    override suspend fun awaitNetworkConfirm(): Boolean {
        return false
    }

    companion object {
        private const val TAG = "PortableBaseOtaTask"
    }
}
