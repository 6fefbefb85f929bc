/*
 * Contract for an OTA task: suspending cancel, suspending CRC check of a local file against a
 * remote version, error status sync, and listener registration.
 */
package com.quavorio.task.calvolin.ota

import com.quavorio.discover.info.EnumOtaCrcType

interface OtaTask{
    suspend fun cancelOta():Boolean
    fun syncIdleStatusWithException(e: Exception)
    suspend fun checkOtaCrc(
        otaCrcType: EnumOtaCrcType?,
        remoteFirmwareVersion: String,
        otaFilePath: String
    ):Boolean
    fun addDfuListener(dfuListener: DfuListener)
}
