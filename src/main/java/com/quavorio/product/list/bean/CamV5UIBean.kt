/*
 * Builds the list-card view state for a CamV5 device. The primary constructor takes the name,
 * image key, connection status, timing and battery data from the device as default arguments.
 * Properties in the class body then turn the connection status into icon, tint, text, image and
 * colour resources. The companion's buildBatteryArea gives one battery entry, or null when the
 * device is offline.
 */
package com.quavorio.product.list.bean

import res.Colors
import res.Drawables
import res.Images
import res.Strings
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.isConnectedStatus
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.getDeviceKey
import com.quavorio.getUiConnectStatus
import com.quavorio.hasBatteryLevel
import com.quavorio.hkone.EnumBatteryViewChannel
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType

/**
 * Default arguments are evaluated left to right and may read earlier parameters, so
 * batteryRelatedVisible follows whatever uiConnectStatus a caller passes. Only constructor
 * properties take part in equals, hashCode and copy. copy(uiConnectStatus = X) keeps the old
 * batteryRelatedVisible, but the body properties below recompute from X. isBLEConnecting has no
 * default and must always be supplied.
 */
data class CamV5UIBean(
    private val device: CamV5DeviceInfo,
    val deviceName: String = device.getDeviceName() ?: "",
    val batteryAreaUiBean: BatteryAreaUiBean? = buildBatteryArea(device),
    val deviceImg: String? = device.getDeviceKey(),
    override val uiConnectStatus : EnumUIConnectStatus = device.getUiConnectStatus(),
    override val firstTouchTime : Long = device.getFirstTouchTimeMillis(),
    override val isOffline : Boolean = device.isOffline(),
    override val viewType : Int = EnumViewHolderType.CAM_V5.ordinal,
    override val pid: String? = device.getDeviceId(),
    val isBLEConnecting : Boolean,

    val batteryRelatedVisible: Boolean =
        when (uiConnectStatus) {
            /**
             * This when has no else, so every status must be listed; a new enum value will not
             * compile until it is put in one of the two groups.
             */
            EnumUIConnectStatus.STANDBY,
            EnumUIConnectStatus.OFFLINE,
            EnumUIConnectStatus.COUNTERFEIT,
            EnumUIConnectStatus.POWERED_OFF ->
                false

            /**
             * For these statuses the device must also report online and have a battery level; for
             * example WIFI_ONLINE with no battery level gives false.
             */
            EnumUIConnectStatus.WIFI_ONLINE,
            EnumUIConnectStatus.BLUETOOTH_CONNECTED,
            EnumUIConnectStatus.BLE_CONNECTED,
            EnumUIConnectStatus.READY_TO_CONNECT ->
                device.isOnline() && device.hasBatteryLevel()
        },
) : BaseProductUIBean<CamV5DeviceInfo>(device) {

    val statusIcon: Int? =
        when (uiConnectStatus) {
            EnumUIConnectStatus.BLUETOOTH_CONNECTED -> Drawables.calvolin_bluetooth
            else -> null
        }
    val tintRes: Int? =
        when (uiConnectStatus) {
            EnumUIConnectStatus.BLUETOOTH_CONNECTED -> Colors.connected
            EnumUIConnectStatus.OFFLINE -> Colors.offline
            else -> null
        }
    val textRes: Int? =
        when (uiConnectStatus) {
            EnumUIConnectStatus.BLUETOOTH_CONNECTED -> Strings.bluetooth_connected
            EnumUIConnectStatus.OFFLINE -> Strings.device_disconnected
            else -> null
        }
    val imageRes: Int? =
        when (uiConnectStatus) {
            EnumUIConnectStatus.POWERED_OFF,
            EnumUIConnectStatus.COUNTERFEIT  -> Images.calvolin_520_offline
            else -> Images.calvolin_520
        }

    /** 卡片上第二枚图标（如假货警告）。 */
    val secondaryIconRes: Int? =
        when (uiConnectStatus) {
            EnumUIConnectStatus.COUNTERFEIT -> Drawables.ic_waring
            else -> null
        }

    /** 状态文案色：Offline 单独一色，其余为默认色。 */
    val textColorRes: Int =
        when (uiConnectStatus) {
            EnumUIConnectStatus.OFFLINE -> Colors.offline
            else -> Colors.normal
        }

    // Depends on the status alone, while batteryRelatedVisible also checks the device.
    val batteryVisible: Boolean = uiConnectStatus.isConnectedStatus()

    val subtitle: String? = dataSource.getDeviceKey()


    companion object {
        /** 离线时不显示电池。 */
        fun buildBatteryArea(device: CamV5DeviceInfo): BatteryAreaUiBean? {
            // Checks the device's own offline flag, not uiConnectStatus, so a status passed by the
            // caller does not change whether the battery area exists.
            if (device.isOffline()) return null
            return BatteryAreaUiBean(
                listOf(
                    BatteryAreaUiBean.BatteryItem(
                        device.isCharging,
                        device.batteryLevel,
                        EnumBatteryViewChannel.NONE,
                    ),
                ),
            )
        }
    }
}
