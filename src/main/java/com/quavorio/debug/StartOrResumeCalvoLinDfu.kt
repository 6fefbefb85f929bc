/*
 * Runs the OTA CRC check for the given firmware file and version, then removes the dashboard view
 * model's callback from this task's listeners.
 */
package com.quavorio.debug

import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.task.calvolin.ota.CalvoLinOtaTask

suspend fun CalvoLinOtaTask.startOrResumeCalvoLinDfu(
    otaCrcType: EnumOtaCrcType,
    remoteFirmwareVersion: String,
    otaFilePath: String,
    viewModel: DashboardDialogViewModel,
) {
    checkOtaCrc(otaCrcType, remoteFirmwareVersion, otaFilePath)
    removeListener(viewModel.calvoLinTaskCallback)
}
