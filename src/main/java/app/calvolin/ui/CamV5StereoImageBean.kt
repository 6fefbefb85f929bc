package app.calvolin.ui

import com.quavorio.connect.getSecondaryDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.getDeviceName
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.discover.PartyInfo
import app.productconfig.ProductConfigHelper

/**
 * v5 stereo product
 * */
class CamV5StereoImageBean(override val dataSource: CamV5DeviceInfo) :
    BaseStereoImageBean(dataSource) {

    companion object {}

    /**
     * Get the image of main device
     * */
    private fun getMainDeviceImgPath(): String? {
        DebugLog2.debug("CamV5StereoImageBean") { "getMainDeviceImgPath      start" }
        // Both pid and colour id are required. If either is missing, the result is null.
        val pid = dataSource.deviceId ?: return null
        val colorId = dataSource.getColorId() ?: return null
        return ProductConfigHelper.getProductImage(pid, colorId).apply {
            DebugLog2.debug("CamV5StereoImageBean") { "getMainDeviceImgPath      url: $this" }
        }
    }

    /**
     * Get the image of secondary device
     * */
    private fun getSecondaryDeviceImgPath(): String? {
        DebugLog2.debug("CamV5StereoImageBean") { "getSecondaryDeviceImgPath start" }
        // The connected secondary device is preferred, then secondaryInfo, then the main device.
        // pid and color fall back separately, so they may come from different sources.
        val secondaryDevice = dataSource.getSecondaryDevice()
        val secondaryInfo = dataSource.getSecondaryInfo()
        DebugLog2.debug("CamV5StereoImageBean") {
            "getSecondaryDeviceImgPath secondaryDevice: [${secondaryDevice?.deviceId}, ${secondaryDevice?.getDeviceName()}], secondaryInfo: $secondaryInfo"
        }
        val pid =
            secondaryDevice?.deviceId ?: secondaryInfo?.pid ?: dataSource.deviceId ?: return null
        val colorId = secondaryDevice?.getColorId()
            ?: secondaryInfo?.colorID ?: dataSource.getColorId() ?: return null
        return ProductConfigHelper.getProductImage(pid, colorId).apply {
            DebugLog2.debug("CamV5StereoImageBean") { "getSecondaryDeviceImgPath url: $this" }
        }
    }

    /**
     * Reads channelType directly. Any value other than LeftChannel shows the secondary image on
     * the left.
     */
    fun getLeftImagePath() =
        if (dataSource.getChannelType() == PartyInfo.ChannelType.LeftChannel.value) { // Main Device whose audio channel is left
            getMainDeviceImgPath()
        } else {  // The "Secondary" device
            getSecondaryDeviceImgPath()
        }

    /**
     * If channelType is neither left nor right, both sides show the secondary image.
     */
    fun getRightImagePath() =
        if (dataSource.getChannelType() == PartyInfo.ChannelType.RightChannel.value) { // Main Device whose audio channel is right
            getMainDeviceImgPath()
        } else {  // The "Secondary" device
            getSecondaryDeviceImgPath()
        }
}
