/*
 * Handles each firmware version emitted by a flow in a fixed order: it logs the version, rebuilds
 * the selected device's info through the repository, pushes that info with notifyDeviceInfo2, and
 * then calls fetchOtaStatus.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import kotlinx.coroutines.flow.FlowCollector

internal class FirmwareVersionCollector<T>(private val model: LuxuryV5HybridViewModel) : FlowCollector<T> {
    suspend fun handleFirmwareVersion(version: V5FirmwareVersion) {
        DebugLog2.debug("LuxuryV5HybridViewModel") { version.buildLogMessage(model) }
        val deviceInfo = model.repository.toDeviceInfo(model.getSelectedDevice())
        model.notifyDeviceInfo2(deviceInfo)
        model.fetchOtaStatus()
    }

    private fun V5FirmwareVersion.buildLogMessage(model: LuxuryV5HybridViewModel): String =
        "onFirmwareVersion: $version, device fwVersion:${model.getSelectedDevice().deviceAddress},secondary fwVersion:" +
                model.getSelectedDevice().getSecondaryInfo()?.firmwareVersion

    override suspend fun emit(version: T) {
        // Every emitted value must be a V5FirmwareVersion; the cast throws for any other type.
        handleFirmwareVersion(version as V5FirmwareVersion)
    }
}
