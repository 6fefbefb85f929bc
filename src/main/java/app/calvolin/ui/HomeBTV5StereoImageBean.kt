/*
 * Chooses the product images for the left and right speakers of a stereo pair. Whichever channel
 * the main device reports gets the main device's image, and the other side gets the secondary
 * device's image. Both images come from ProductConfigHelper.getProductImage with a product id and
 * a color id. The result is null when no id or color can be resolved.
 */
package app.calvolin.ui

import app.productconfig.ProductConfigHelper
import com.quavorio.connect.findSecondaryDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.info.V5SecondaryInfo
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.discover.PartyInfo

internal class HomeBTV5StereoImageBean(
    override val dataSource: HomeV5DeviceInfo
) : BaseStereoImageBean(dataSource) {

    /**
     * 左音箱图片路径
     */
    fun getLeftChannelImgPath(): String? {
        // If the channel type matches neither the left nor the right value, both getters fall
        // through to the secondary image.
        return if (dataSource.getChannelType() == PartyInfo.ChannelType.LeftChannel.value) {
            buildMainDeviceImgPath()
        } else {
            buildSecondaryDeviceImgPath()
        }
    }

    /**
     * 右音箱图片路径
     */
    fun getRightChannelImgPath(): String? {
        return if (dataSource.getChannelType() == PartyInfo.ChannelType.RightChannel.value) {
            buildMainDeviceImgPath()
        } else {
            buildSecondaryDeviceImgPath()
        }
    }

    /**
     * 主音箱的图片路径，产品ID+颜色
     */
    private fun buildMainDeviceImgPath(): String? {
        DebugLog2.debug(TAG) { mainDeviceImgStartLog() }
        return kotlin.run {
            // run is inline, so return null leaves the whole function, and the URL log line is
            // skipped.
            val pid = dataSource.deviceId ?: return null
            val colorId = dataSource.getColorId() ?: return null
            val url = ProductConfigHelper.getProductImage(pid, colorId)
            DebugLog2.debug(TAG) { mainDeviceImgUrlLog(url) }
            url
        }
    }

    /**
     * 副音箱的图片路径，产品ID+颜色
     */
    @Suppress("ComplexCondition")
    private fun buildSecondaryDeviceImgPath(): String? {
        DebugLog2.debug(TAG) { secondaryDeviceImgStartLog() }
        return kotlin.run {
            val secondaryDevice = dataSource.findSecondaryDevice()
            val secondaryInfo = dataSource.getSecondaryInfo()
            DebugLog2.debug(TAG) { secondaryDeviceLog(secondaryDevice, secondaryInfo) }
            // The id is taken first from the discovered secondary device, then from the reported
            // secondary info, then from the main device itself. When neither secondary source is
            // found, both sides show the main device's image.
            val pid = secondaryDevice?.deviceId ?: secondaryInfo?.pid
            ?: dataSource.deviceId
            ?: return null
            // The color is resolved separately from the id, so an id from one source can be paired
            // with a color from another. For example, secondaryInfo's pid can be paired with the
            // main device's color.
            val colorId = secondaryDevice?.getColorId() ?:
                secondaryInfo?.colorID ?:
                dataSource.getColorId() ?:
                return null
            val url = ProductConfigHelper.getProductImage(pid, colorId)
            DebugLog2.debug(TAG) { secondaryDeviceUrlLog(url) }
            url
        }
    }

    /**
     * Holds the log tag and the builders for the debug messages used by the two path methods.
     */
    companion object {
        private const val TAG = "HomeBTV5StereoImageBean"

        private fun mainDeviceImgStartLog() = "getMainDeviceImgPath      start"
        private fun mainDeviceImgUrlLog(url: String?) = "getMainDeviceImgPath      url: $url"

        private fun secondaryDeviceImgStartLog() = "getSecondaryDeviceImgPath start"
        private fun secondaryDeviceLog(
            secondaryDevice: HomeV5DeviceInfo?,
            secondaryInfo: V5SecondaryInfo?,
        ) = "getSecondaryDeviceImgPath secondaryDevice: " +
            "[${secondaryDevice?.deviceId}, ${secondaryDevice?.getColorId()}], " +
            "secondaryInfo: $secondaryInfo"
        private fun secondaryDeviceUrlLog(url: String?) = "getSecondaryDeviceImgPath url: $url"
    }
}
