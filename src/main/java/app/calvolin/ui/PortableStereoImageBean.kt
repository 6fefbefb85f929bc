package app.calvolin.ui

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.dpToPx
import com.quavorio.getDeviceName
import com.quavorio.isProductSupported
import com.quavorio.log.DebugLog
import app.productconfig.ProductConfigHelper

/**
 * Portable stereo product
 * */
class PortableStereoImageBean(override val dataSource: V2DeviceProxy) :
    BaseStereoImageBean(dataSource) {

    companion object {}

    /**
     * Get the image of main device
     * */
    private fun getMainDeviceImgPath(): String? {
        DebugLog.debug("PortableStereoImageBean", "getMainDeviceImgPath      start")
        // The lookup needs both a pid and a colour id. It returns null if either is missing.
        val pid = dataSource.deviceId ?: return null
        val colorId = dataSource.getColorId() ?: return null
        return ProductConfigHelper.getProductImage(pid, colorId).apply {
            DebugLog.debug("PortableStereoImageBean", "getMainDeviceImgPath      url: $this")
        }
    }

    /**
     * Get the image of secondary device
     * */
    private fun getSecondaryDeviceImgPath(): String? {
        DebugLog.debug("PortableStereoImageBean", "getSecondaryDeviceImgPath start")
        // Each of pid and color falls back to the main device's value when secondaryInfo or that
        // field is missing, so the secondary side can show the main device's image.
        val pid = dataSource.secondaryInfoOrOffline?.pid ?: dataSource.deviceId ?: return null
        val colorId = dataSource.secondaryInfoOrOffline?.colorID ?: dataSource.getColorId() ?: return null
        return ProductConfigHelper.getProductImage(pid, colorId).apply {
            DebugLog.debug("PortableStereoImageBean", "getSecondaryDeviceImgPath url: $this")
        }
    }

    /**
     * 75 dp for ids matching isEmptyOrMediumIdle, 60 dp for other supported products and 120 dp
     * for unsupported ones, then converted to px.
     */
    override fun getIconSizeDp() = (
        if (dataSource.isProductSupported()) {
            if (dataSource.deviceId?.let { Tools.isEmptyOrMediumIdle(it) } == true) 75f else 60f
        } else {
            120f
        }
    ).dpToPx()

    /**
     * The main image goes on the left when the main device is STEREO_LEFT or its id passes
     * isEmptyLabel. Otherwise the left shows the secondary image.
     */
    fun getLeftImagePath() = if (dataSource.audioChannel == AudioChannel.STEREO_LEFT ||
        dataSource.deviceId?.let { Tools.isEmptyLabel(it) } == true
    ) { // Main Device whose audio channel is left
        getMainDeviceImgPath()
    } else {  // The "Secondary" device
        getSecondaryDeviceImgPath()
    }

    /**
     * This check is independent of the left one, so both sides may get the main image or both the
     * secondary one.
     */
    fun getRightImagePath() = if (dataSource.audioChannel == AudioChannel.STEREO_RIGHT ||
        dataSource.deviceId?.let { Tools.is2181Pid(it) } == true
    ) { // Main Device whose audio channel is right
        getMainDeviceImgPath()
    } else {  // The "Secondary" device
        getSecondaryDeviceImgPath()
    }
}
