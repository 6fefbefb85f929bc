/*
 * Picks product image URLs for the left and right slots of a stereo pair built around one
 * CalvoLinDevice. isLeftChannel decides which slot gets the device's own image and which gets its
 * partner's, and both images come from ProductConfigHelper.getProductImage keyed by pid and colour
 * id. Each call reads the device afresh, so the results follow its current channel and role.
 */
package app.calvolin.ui

import com.quavorio.findSecondaryInfoCache
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import app.productconfig.ProductConfigHelper

data class CalvoLinStereoImageBean(
    override val dataSource: CalvoLinDevice
) : BaseStereoImageBean(dataSource)
{
    // 获取主设备的产品图
    private fun getMainDeviceImgPath(): String? {
        DebugLog.debug(
            TAG,
            "getMainDeviceImgPath      start"
        )
        // A missing deviceId or a missing colour id yields no image at all, unlike the secondary
        // lookup, which passes a null colour on.
        val pid = dataSource.deviceId ?: return null
        val productName = dataSource.getColorId() ?: return null
        val url = ProductConfigHelper.getProductImage(pid, productName)
        DebugLog.debug(
            TAG,
            "getMainDeviceImgPath      url: $url"
        )
        return url
    }

    private fun getSecondaryDeviceImgPath(): String? {
        DebugLog.debug(
            TAG,
            "getSecondaryDeviceImgPath start"
        )

        // The pid is tried from cached secondary info first, then from the live stereo partner,
        // then from the CalvoLin secondary cache. If all three miss, there is no image.
        val secondaryPid = dataSource.secondaryInfo?.pid ?: run {
            val stereoDevice = Tools.findStereoPartner(dataSource)
            // This return null leaves the whole function, not just the run block.
            stereoDevice?.deviceId ?: dataSource.findSecondaryInfoCache()?.pid ?: return null
        }

        // The colour prefers the live partner's colorId over secondaryInfo, the reverse of the
        // pid order. It may still be null and is passed on as null.
        val colorId = Tools.findStereoPartner(dataSource)?.getColorId()
            ?: dataSource.secondaryInfo?.colorID
            ?: dataSource.findSecondaryInfoCache()?.colorID

        val url = ProductConfigHelper.getProductImage(secondaryPid, colorId)
        DebugLog.debug(
            TAG,
            "getSecondaryDeviceImgPath url: $url"
        )
        return url
    }


    /**
     * True for STEREO_LEFT, or for NONE_CHANNEL when the device is the primary; STEREO_RIGHT, or
     * NONE_CHANNEL on a non-primary, is false and swaps the two slots.
     */
    private val isLeftChannel: Boolean
        get() = dataSource.audioChannel == AudioChannel.STEREO_LEFT
            || (dataSource.audioChannel == AudioChannel.NONE_CHANNEL && GeneralRole.PRIMARY == dataSource.getGeneralRole())


    fun getLeftImgUrl(): String? {
        // Example: a STEREO_RIGHT device gets its partner's image here, and its own image comes
        // from getRightImgUrl.
        val leftImageUrl = if (isLeftChannel) getMainDeviceImgPath() else getSecondaryDeviceImgPath()
        DebugLog.debug(
            TAG,
            "getLeftImgUrl dataSource.audioChannel = ${dataSource.audioChannel} leftImageUrl = $leftImageUrl"
        )
        return leftImageUrl
    }
    fun getRightImgUrl(): String? {
        val rightImgUrl = if (isLeftChannel) getSecondaryDeviceImgPath() else getMainDeviceImgPath()
        DebugLog.debug(
            TAG,
            "getRightImgUrl dataSource.audioChannel = ${dataSource.audioChannel} rightImgUrl = $rightImgUrl"
        )
        return rightImgUrl
    }

    override fun toString(): String
    {
        // Shows only dataSource, replacing the data class's generated string.
        return "PBStereoImageBean(dataSource=$dataSource)"
    }

    companion object
    {
        const val TAG = "CalvoLinStereoImageBean"
    }
}
