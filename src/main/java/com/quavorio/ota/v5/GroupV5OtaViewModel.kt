/*
 * Binds a CalvoLinV5Device to the shared V5 OTA view model logic. resetUiState() hides the
 * updateEnabled flag, writes the device key into deviceName, and starts an asynchronous feature
 * query on the device. The query always includes battery status and adds the Bravonix broadcaster
 * flag only for supporting products.
 */
package com.quavorio.ota.v5

import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.getDeviceKey
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.ralteto.one.configuration.model.Firmware
import app.productconfig.ProductConfigHelper

class GroupV5OtaViewModel(
    private val baseDevice: CalvoLinV5Device,
    firmware: Firmware?,
    offlineOtaFilePath: String?
) : BaseV5OTAViewModel(firmware, offlineOtaFilePath) {
    companion object {}

    /**
     * Always returns the constructor's device, so the base class works against this one group
     * device.
     */
    override fun getCurrentDevice(): CalvoLinV5Device {
        return baseDevice
    }

    init {
        // Runs after baseDevice is assigned, so initialize() can already reach the device.
        initialize()
    }

    override fun resetUiState() {
        val currentDevice = getCurrentDevice()
        // Clears updateEnabled before the device key is posted.
        setLoadingVisible(false)
        postUrl(currentDevice.getDeviceKey())

        val list = mutableListOf<V5DevInfoFeatID>()
        list.add(V5DevInfoFeatID.LeftDeviceBatteryStatus)
        // The Bravonix flag is added only when the product config supports it.
        if (ProductConfigHelper.supportsBravonixAssistant(currentDevice.deviceId)) {
            list.add(V5DevInfoFeatID.BravonixAssistantBroadcasterEnable)
        }
        // Passes one or two IDs, depending on the config check above. The connection flag is read
        // from isBtBusy() at call time.
        currentDevice.asyncGetDevInfoFeat(
            list.toTypedArray(),
            isBredrConnected = currentDevice.isBtBusy()
        )
    }

    private fun postUrl(imageUrl: String?) {
        deviceName.value = imageUrl
    }

    private fun setLoadingVisible(visible: Boolean) {
        updateEnabled.value = visible
    }
}
