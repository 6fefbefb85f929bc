/*
 * Builds the list-row model for a combined device shown as a left/right stereo group. Each channel
 * member's id from the group info is matched against the battery entries in the device's group
 * parameters. All properties are computed once, in declaration order, while the object is
 * constructed. Battery lookups turn any exception into null. The labels for the two channels and
 * the icon size come from a GroupChannelBean built from the same device and group info.
 */
package com.quavorio.product.list.bean

import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.getDeviceImage
import com.quavorio.getDeviceKey
import com.quavorio.getUiConnectStatus
import com.quavorio.hasBatteryFeature
import com.quavorio.hkone.EnumBatteryViewChannel
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.GroupChannelBean
import app.calvolin.ui.getDescriptionRes
import app.calvolin.ui.getIconRes
import app.calvolin.ui.getTitleRes
import app.calvolin.ui.isConnectedStatus
import app.ids.StringIds

class OneHarmanCastStereoUiBean(
    private val device: CombinedDevice,
    private val getGroupInfo: GetGroupInfo
) : BaseProductUIBean<CombinedDevice>(device) {

    private val stereoHelper = GroupChannelBean(device, getGroupInfo)

    //右声道
    val rightBattery = if (device.hasBatteryFeature()) {
        try {
            val groupInfo = getGroupInfo.groupInfo
            val battery = device.getGroupParameterInfo()?.groupParameter?.battery
            // Safe calls make this null when the group, the right member or a battery entry with
            // the same id is missing. The catch only covers exceptions thrown inside the called
            // methods.
            groupInfo?.getRightChannelMember()?.let { channel ->
                battery?.find { response ->
                    channel.id == response.id
                }?.let {
                    BatteryAreaUiBean.BatteryItem(
                        it.isACMode(),
                        it.getBatteryLevel(),
                        EnumBatteryViewChannel.RIGHT
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    } else {
        null
    }

    //左声道
    val leftBattery = if (device.hasBatteryFeature()) {
        try {
            val groupInfo = getGroupInfo.groupInfo
            val battery = device.getGroupParameterInfo()?.groupParameter?.battery
            // Here a missing left member or matching battery entry throws from !!, and the catch
            // turns that into null, so a lookup failure gives null just as in the right-channel
            // lookup above.
            val channel = groupInfo?.getLeftChannelMember()!!
            val response = battery?.find {
                channel.id == it.id
            }!!
            BatteryAreaUiBean.BatteryItem(
                response.isACMode(),
                response.getBatteryLevel(),
                EnumBatteryViewChannel.LEFT
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    } else {
        null
    }

    /**
     * Both channels must resolve or the whole pair is null: any failed !! lookup jumps to the
     * catch, so a single-channel area is never produced. The list is always left first, then
     * right.
     */
    private val batteryPair = if (device.hasBatteryFeature()) {
        try {
            val groupInfo = getGroupInfo.groupInfo
            val battery = device.getGroupParameterInfo()!!.groupParameter.battery!!
            val leftChannel = groupInfo?.getLeftChannelMember()!!
            val leftResponse = battery.find {
                leftChannel.id == it.id
            }!!
            val firstBattery = BatteryAreaUiBean.BatteryItem(
                leftResponse.isACMode(),
                leftResponse.getBatteryLevel(),
                EnumBatteryViewChannel.LEFT
            )

            val rightChannel = groupInfo.getRightChannelMember()!!
            val rightResponse = battery.find {
                rightChannel.id == it.id
            }!!
            val secondBattery = BatteryAreaUiBean.BatteryItem(
                rightResponse.isACMode(),
                rightResponse.getBatteryLevel(),
                EnumBatteryViewChannel.RIGHT
            )

            BatteryAreaUiBean(
                listOf(
                    firstBattery,
                    secondBattery
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    } else {
        null
    }


    override val firstTouchTime: Long = dataSource.getFirstTouchTimeMillis()

    override val isOffline: Boolean = dataSource.isOffline()

    override val viewType: Int = EnumViewHolderType.ONE_HARMANCAST_STEREO.ordinal

    override val pid: String? = dataSource.deviceId

    /**
     * 当前的连接状态
     */
    override val uiConnectStatus: EnumUIConnectStatus = dataSource.getUiConnectStatus()

    /**
     * 设备图片
     */
    val deviceImg: String? = dataSource.getDeviceImage("OneHarmanCastStereoUIBean", getGroupInfo)

    /**
     * uiConnectStatus is assigned just above, and the values from here down read it. Moving them
     * above its declaration would read the field before it is initialized during construction.
     */
    val isStereo = uiConnectStatus.isConnectedStatus()

    val viewType2 = when (uiConnectStatus) {
        EnumUIConnectStatus.OFFLINE -> StringIds.offline
        else -> StringIds.normal
    }

    val leftIcon: Int? = uiConnectStatus.getIconRes()

    val rightIcon = uiConnectStatus.getTitleRes()

    val thirdIcon = uiConnectStatus.getDescriptionRes()

    /**
     * False whenever isOnline() is false; only for an online device does hasBatteryFeature()
     * decide the result.
     */
    val isStereoEnabled = dataSource.run {
        if (!isOnline()) false else hasBatteryFeature()
    }

    private val deviceSubtitle: String? = dataSource.getDeviceKey()

    /**
     * The icon size and both channel names come from stereoHelper, which was built from the same
     * device and group info as the battery lookups.
     */
    val progress = stereoHelper.getIconSizeDp()

    val nameText = stereoHelper.leftChannelName

    val subtitle = stereoHelper.rightChannelName

}
