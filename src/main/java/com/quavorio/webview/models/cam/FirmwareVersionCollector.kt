package com.quavorio.webview.models.cam

import com.quavorio.discover.info.V5SecondaryInfo
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import kotlinx.coroutines.flow.FlowCollector

/**
 * Firmware version collector adapter
 * 
 * Collects firmware version updates from the device and logs them.
 * Updates device info notification when firmware version changes.
 */
internal class FirmwareVersionCollector(
    private val model: CamV5HybridViewModel
) : FlowCollector<V5FirmwareVersion> {

    /**
     * Collects firmware version emissions and updates device info.
     * 
     * @param value The firmware version information from the device
     */
    override suspend fun emit(value: V5FirmwareVersion) {
        // Flow emissions are handled one at a time, so the next version isn't processed until this
        // call returns.
        handleFirmwareVersion(value)
    }

    /**
     * Handles firmware version update with detailed logging
     * 
     * Logs the firmware version information and triggers device info update.
     * 
     * @param value The firmware version information from the device
     */
    private suspend fun handleFirmwareVersion(value: V5FirmwareVersion) {
        DebugLog2.debug("CamV5HybridViewModel") {
            formatFirmwareVersionLog(value, model)
        }
        
        // Update device info notification when firmware version changes
        val stateHolder = model.stateHolder
        // selectedDevice is read at each emission rather than captured once. The info therefore
        // follows whichever device is currently selected.
        val deviceInfoResponse = stateHolder.toDeviceInfo(model.getSelectedDevice())
        // Device info is pushed first, and the OTA status fetch follows it.
        model.notifyDeviceInfo2(deviceInfoResponse)
        
        // Fetch OTA status when device info is updated
        model.fetchOtaStatus()
    }

    /**
     * Formats firmware version log message with device information
     * 
     * Logs the new firmware version and the device's firmware versions for comparison.
     * 
     * @param value The firmware version information from the device
     * @param model The CamV5HybridViewModel instance
     * @return Formatted log message string
     */
    private fun formatFirmwareVersionLog(value: V5FirmwareVersion, model: CamV5HybridViewModel): String {
        val newVersion = value.version
        // A null address is logged as the literal text "null".
        val deviceVersion = model.getSelectedDevice().deviceAddress ?: "null"
        val secondaryInfo: V5SecondaryInfo? = model.getSelectedDevice().getSecondaryInfo()
        // A device without secondary info yields null here, which the template prints as "null".
        val secondaryVersion = secondaryInfo?.firmwareVersion
        
        return "onFirmwareVersion: $newVersion, device fwVersion:$deviceVersion,secondary fwVersion:$secondaryVersion"
    }
}
