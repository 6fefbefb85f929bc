package app.calvolin.ui

import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.util.Tools
import com.quavorio.dpToPx
import com.quavorio.getDeviceName
import com.quavorio.isProductSupported
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.discover.PartyInfo
import app.productconfig.ProductConfigHelper

/**
 * v5 stereo product
 * */
class V5StereoImageBean(override val dataSource: PortableV5Device) :
    BaseStereoImageBean(dataSource) {

    companion object {}

    /**
     * Get the image of main device
     * */
    private fun getMainDeviceImgPath(): String? {
        DebugLog.debug("V5StereoImageBean", "getMainDeviceImgPath      start")
        // Both pid and colour id are required. If either is missing, the result is null.
        val pid = dataSource.deviceId ?: return null
        val colorId = dataSource.getColorId() ?: return null
        return ProductConfigHelper.getProductImage(pid, colorId).apply {
            DebugLog.debug("V5StereoImageBean", "getMainDeviceImgPath      url: $this")
        }
    }

    /**
     * Get the image of secondary device
     * */
    private fun getSecondaryDeviceImgPath(): String? {
        DebugLog.debug("V5StereoImageBean", "getSecondaryDeviceImgPath start")
        // Falls back to the main device's pid and colour id when secondaryInfo or its fields are
        // absent.
        val pid = dataSource.secondaryInfo?.pid ?: dataSource.deviceId ?: return null
        val colorId = dataSource.secondaryInfo?.colorID ?: dataSource.getColorId() ?: return null
        return ProductConfigHelper.getProductImage(pid, colorId).apply {
            DebugLog.debug("V5StereoImageBean", "getSecondaryDeviceImgPath url: $this")
        }
    }

    /**
     * Same sizing as the base class, except that ids matching isEmptyOrMediumIdle get 75 dp.
     */
    override fun getIconSizeDp() = (
        if (dataSource.isProductSupported()) {
            if (dataSource.deviceId?.let { Tools.isEmptyOrMediumIdle(it) } == true) 75f else 60f
        } else {
            120f
        }
    ).dpToPx()

    /**
     * The main image is on the left only for LeftChannel. Any other channel value puts the
     * secondary image here.
     */
    fun getLeftImagePath() =
        if (dataSource.channelTypeValue == PartyInfo.ChannelType.LeftChannel.value) { // Main Device whose audio channel is left
            getMainDeviceImgPath()
        } else {  // The "Secondary" device
            getSecondaryDeviceImgPath()
        }

    /**
     * A channel value that is neither left nor right makes both sides show the secondary image.
     */
    fun getRightImagePath() =
        if (dataSource.channelTypeValue == PartyInfo.ChannelType.RightChannel.value) { // Main Device whose audio channel is right
            getMainDeviceImgPath()
        } else {  // The "Secondary" device
            getSecondaryDeviceImgPath()
        }
}
