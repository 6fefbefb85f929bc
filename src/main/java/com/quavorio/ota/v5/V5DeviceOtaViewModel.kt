/*
 * Supplies the OTA view model for one CamV5 device, passing the firmware and optional offline file
 * path to the base class and returning the constructor device as the current one. Its UI reset
 * clears updateEnabled, writes the device key into deviceName, then asks the device in one
 * asynchronous request for battery status and, where the product config allows, the assistant
 * broadcaster flag.
 */
package com.quavorio.ota.v5

import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.getDeviceKey
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.ralteto.one.configuration.model.Firmware
import app.productconfig.ProductConfigHelper

class V5DeviceOtaViewModel(
    private val baseDevice: CamV5DeviceInfo,
    firmware: Firmware?,
    offlineOtaFilePath: String?
) : BaseV5OTAViewModel(firmware, offlineOtaFilePath) {

    override fun getCurrentDevice(): CamV5DeviceInfo = baseDevice

    init {
        // baseDevice is already assigned when this init block runs.
        initialize()
    }

    private fun setImageUrl(url: String) {
        deviceName.value = url
    }

    private fun setProgressVisible(visible: Boolean) {
        updateEnabled.value = visible
    }

    override fun resetUiState() {
        val baseDevice = getCurrentDevice()
        setProgressVisible(false)
        setImageUrl(baseDevice.getDeviceKey())

        // Battery status is always requested. The Bravonix broadcaster flag is added only for
        // products that support it, so both go in one request.
        mutableListOf(V5DevInfoFeatID.LeftDeviceBatteryStatus).apply {
            if (ProductConfigHelper.supportsBravonixAssistant(baseDevice.deviceId)) {
                add(V5DevInfoFeatID.BravonixAssistantBroadcasterEnable)
            }
        }.let {
            baseDevice.asyncGetDevInfoFeat(it.toTypedArray(), isBredrConnected = baseDevice.isBtBusy())
        }
    }

    companion object {}
}
