package com.quavorio.task.portable.ota

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.log.DebugLog

/**
 * Portable-device DFU run of PortableOtaViewModel. The tree gives no portable DFU exchange
 * (its commands and replies), so startOta and awaitNetworkConfirm return their failure value.
 */
class PortableBaseOtaTask(private val device: V2DeviceProxy) : PortableDfuCallback {

    private var dfuListener: PortableDfuListener? = null

    fun setDfuListener(listener: PortableDfuListener) {
        dfuListener = listener
    }

    /**
     * False: the portable DFU exchange is not given in the tree.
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
     * False: the confirm exchange is not given in the tree.
     */
    override suspend fun awaitNetworkConfirm(): Boolean {
        return false
    }

    companion object {
        private const val TAG = "PortableBaseOtaTask"
    }
}
