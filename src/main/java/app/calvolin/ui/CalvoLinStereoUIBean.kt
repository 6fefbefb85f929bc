/*
 * Builds the view state for a stereo pair card in the product list from one CalvoLinDevice. Nearly
 * every field is a constructor default computed once when the bean is created, so a bean reflects
 * the device only as it was at that moment. Defaults are evaluated in parameter order:
 * stereoImageBean is built before leftImgUrl, rightImgUrl and offset, which all read it, so
 * passing a custom stereoImageBean also changes those three. Status resources come from the
 * EnumUIConnectStatus extensions in ConnectStatusKt.
 */
package app.calvolin.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ids.StringIds
import com.quavorio.hasBatteryLevel
import com.quavorio.getUiConnectStatus
import com.quavorio.connect.displayName
import com.quavorio.connect.isAcWithoutBattery as newestAcWithoutBattery
import com.quavorio.connect.getBatteryLevel
import com.quavorio.connect.isCharging
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.hkone.EnumBatteryViewChannel
import com.quavorio.log.DebugLog
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType

data class CalvoLinStereoUIBean(
    val device: CalvoLinDevice,
    val isBLEConnecting: Boolean,
    val groupName: String? = getDisplayNameOf(device),
    override val uiConnectStatus: EnumUIConnectStatus = device.getUiConnectStatus(),
    override val pid: String? = device.deviceId,
    val batteryRelatedVisible: Boolean = (device.isOnline() && !device.isBtDiscoverable() && device.hasBatteryLevel() && device.isBtOnline()),
    val stereoImageBean: CalvoLinStereoImageBean = CalvoLinStereoImageBean(device),
    val leftImgUrl: String? = stereoImageBean.getLeftImgUrl(),
    val rightImgUrl: String? = stereoImageBean.getRightImgUrl(),
    val offset: Float = stereoImageBean.getIconSizeDp(),
    val deviceBattery: ACBatteryAreaUiBean = getBatteryAreaOf(device)
): BaseProductUIBean<CalvoLinDevice>(device)
{
    init
    {
        DebugLog.debug(
            TAG, "CalvoLinStereoUIBean init uuid = ${device.uuid} " +
                "channel = ${device.audioChannel} groupName = ${device.stereoGroupName} deviceName = ${device.deviceName}"
        )
    }

    /**
     * These body properties are also fixed at construction, but callers cannot override them as
     * they can the constructor defaults.
     */
    override val isOffline: Boolean = device.isOffline()

    override val firstTouchTime: Long = device.getFirstTouchTimeMillis()

    /**
     * Every instance reports the same ordinal, that of PARTY_BOX_STEREO.
     */
    override val viewType: Int = EnumViewHolderType.PARTY_BOX_STEREO.ordinal

    /**
     * True for STANDBY and COUNTERFEIT as well as the two online states and READY_TO_CONNECT;
     * false for BLE_CONNECTED.
     */
    val connected: Boolean = uiConnectStatus.isConnectedStatus()

    /**
     * Only OFFLINE maps to the offline text; POWERED_OFF and every other status fall to
     * statusDefault, although getTitleRes gives POWERED_OFF its own string.
     */
    @get:StringRes val statusTextRes: Int = when (uiConnectStatus) {
        EnumUIConnectStatus.OFFLINE -> StringIds.statusOffline
        else                        -> StringIds.statusDefault
    }

    @get:DrawableRes val iconRes: Int? = uiConnectStatus.getIconRes()

    @get:StringRes val titleRes: Int? = uiConnectStatus.getTitleRes()

    @get:StringRes val descriptionRes: Int? = uiConnectStatus.getDescriptionRes()

    companion object
    {
        private const val TAG = "CalvoLinStereoUIBean"

        // Always returns exactly two items, LEFT first and RIGHT second, in the order
        // ACBatteryAreaUiBean documents; the channel only decides which readings fill each slot.
        private fun getBatteryAreaOf(device: CalvoLinDevice): ACBatteryAreaUiBean
        {
            val leftAudioChannel: EnumBatteryViewChannel
            val rightAudioChannel: EnumBatteryViewChannel
            val leftItem: ACBatteryAreaUiBean.ACItem
            val rightItem: ACBatteryAreaUiBean.ACItem

            // STEREO_LEFT, or NONE_CHANNEL on the primary, puts this device's own readings on the
            // left, the side of its image in CalvoLinStereoImageBean.
            if ((device.audioChannel == AudioChannel.NONE_CHANNEL && GeneralRole.PRIMARY == device.getGeneralRole()) ||
                        (device.audioChannel == AudioChannel.STEREO_LEFT))
            {
                // 左声道：主设备在左，副设备在右
                val leftIsChargingRawResult = device.isCharging
                val leftBatteryLevelRawResult = device.batteryLevel
                val leftACWithoutBatteryRawResult = device.isAcWithoutBattery()

                // The extension readings are nullable and are defaulted here: a null charging or
                // AC flag becomes false and a null level becomes 0, while the property readings on
                // the other side are used as they are.
                val rightIsChargingRawResult = device.isCharging() ?: false
                val rightBatteryLevelRawResult = device.getBatteryLevel()?:0
                val rightACWithoutBatteryRawResult = device.newestAcWithoutBattery()?:false

                leftAudioChannel= EnumBatteryViewChannel.LEFT
                rightAudioChannel=  EnumBatteryViewChannel.RIGHT

                leftItem = ACBatteryAreaUiBean.ACItem(
                    isCharging = leftIsChargingRawResult,
                    batteryLv = leftBatteryLevelRawResult,
                    isAcWithoutBattery = leftACWithoutBatteryRawResult,
                    channel =  leftAudioChannel
                )
                rightItem = ACBatteryAreaUiBean.ACItem(
                    isCharging = rightIsChargingRawResult,
                    batteryLv = rightBatteryLevelRawResult,
                    isAcWithoutBattery = rightACWithoutBatteryRawResult,
                    channel =     rightAudioChannel
                )
            }else {
                // 非左声道：副设备在左，主设备在右
                val leftIsChargingRawResult = device.isCharging() ?: false
                // Mirror of the left branch: the defaulted extension readings go left and the
                // device's property readings go right, matching the image slots for a non-left
                // device.
                val leftBatteryLevelRawResult = device.getBatteryLevel()?:0
                val leftACWithoutBatteryRawResult = device.newestAcWithoutBattery()?:false

                val rightIsChargingRawResult = device.isCharging
                val rightBatteryLevelRawResult = device.batteryLevel
                val rightACWithoutBatteryRawResult = device.isAcWithoutBattery()

                leftAudioChannel= EnumBatteryViewChannel.LEFT
                rightAudioChannel=  EnumBatteryViewChannel.RIGHT

                leftItem  = ACBatteryAreaUiBean.ACItem(
                    isCharging = leftIsChargingRawResult,
                    batteryLv = leftBatteryLevelRawResult,
                    isAcWithoutBattery = leftACWithoutBatteryRawResult,
                    channel =  leftAudioChannel
                )
                rightItem = ACBatteryAreaUiBean.ACItem(
                    isCharging = rightIsChargingRawResult,
                    batteryLv = rightBatteryLevelRawResult,
                    isAcWithoutBattery = rightACWithoutBatteryRawResult,
                    channel =  rightAudioChannel
                )
            }
            return ACBatteryAreaUiBean(items = listOf(leftItem, rightItem))
        }

        // Falls back step by step: the device's stereoGroupName, then the stereo partner's when
        // that is null or empty, then the device's displayName(); an empty group name with no
        // partner found ends at displayName().
        private fun getDisplayNameOf(device: CalvoLinDevice): String?
        {
            var displayName = device.stereoGroupName
            if (displayName.isNullOrEmpty())
            {
                displayName = Tools.findStereoPartner(device)?.stereoGroupName
            }
            if (displayName.isNullOrEmpty())
            {
                displayName = device.displayName()
            }
            return displayName
        }
    }
}
