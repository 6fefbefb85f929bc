/*
 * Binds a HomeV5DeviceInfo to the shared V5 OTA view model logic. resetUiState() first starts an
 * asynchronous query for battery status, party group type and, when supported, the Bravonix
 * broadcaster flag. It then chooses between two layouts. When group OTA is supported and a stereo
 * link is up, it posts a stereo image bean to uiEvents and sets updateEnabled to true. Otherwise
 * it sets updateEnabled to false and writes the device key into deviceName.
 */
package com.quavorio.ota.v5

import app.calvolin.ui.HomeBTV5StereoImageBean
import app.productconfig.ProductConfigHelper
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.getDeviceKey
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.ralteto.one.configuration.model.Firmware

class HomeBTV5OtaViewModel(
    private val baseDevice: HomeV5DeviceInfo,
    firmware: Firmware?,
    offlineOtaFilePath: String?
) : BaseV5OTAViewModel(firmware, offlineOtaFilePath) {
    companion object {
        private const val TAG = "HomeBTV5OtaViewModel"
    }

    override fun getCurrentDevice(): HomeV5DeviceInfo {
        return baseDevice
    }

    init {
        initialize()
    }

    override fun resetUiState() {
        val currentDevice = getCurrentDevice()
        // The feature query always goes out before the layout decision below.
        val list = mutableListOf<V5DevInfoFeatID>()
        list.add(V5DevInfoFeatID.LeftDeviceBatteryStatus)
        list.add(V5DevInfoFeatID.PartyGroupType)
        // The Bravonix broadcaster flag is only queried for products whose config supports it.
        // Battery and party group type are always requested.
        if (ProductConfigHelper.supportsBravonixAssistant(currentDevice.deviceId)) {
            list.add(V5DevInfoFeatID.BravonixAssistantBroadcasterEnable)
        }
        currentDevice.asyncGetDevInfoFeat(list.toTypedArray(), isBredrConnected = currentDevice.isBtBusy())

        val isGroupOtaSupported = ProductConfigHelper.supportsGroupOta(currentDevice.deviceId)
        // Comparing with true makes a null result count as not connected.
        val isStereoConnected = currentDevice.isStereoConnected() == true
        DebugLog2.displayLog(TAG) { "loadDeviceImages groupOTASupport=$isGroupOtaSupported isStereoConnected=$isStereoConnected" }

        // Both conditions must hold for the stereo branch. For example, a group-OTA product whose
        // stereo link is down takes the else branch and gets the single device key.
        if (isGroupOtaSupported && isStereoConnected) {
            uiEvents.value = HomeBTV5StereoImageBean(currentDevice)
            // The bean is read back from uiEvents and cast. In this branch deviceName is not
            // updated.
            setStereoLayout(true, uiEvents.value as HomeBTV5StereoImageBean?)
        } else {
            setStereoLayout(false, null)
            postUrl(currentDevice.getDeviceKey())
        }
    }

    private fun postUrl(imageUrl: String) {
        deviceName.value = imageUrl
    }

    /**
     * The imageBean argument is only used in the log message.
     */
    private fun setStereoLayout(visible: Boolean, imageBean: HomeBTV5StereoImageBean?) {
        // updateEnabled is reused here as the stereo-layout visibility flag.
        updateEnabled.value = visible
        if (visible) {
            DebugLog2.displayLog(TAG) { "Enabling stereo layout with imageBean: $imageBean" }
        } else {
            DebugLog2.displayLog(TAG) { "Disabling stereo layout" }
        }
    }
}
