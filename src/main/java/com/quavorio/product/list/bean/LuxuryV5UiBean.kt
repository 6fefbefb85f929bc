/*
 * Builds the list-row model for a LuxuryV5DeviceInfo. The constructor's defaulted parameters take
 * a snapshot of the device when the bean is made: its name, battery area, image key, connection
 * status, touch time, offline flag and id. Icons and labels are then picked from that stored
 * uiConnectStatus, so the row shows the device as it was at construction. equals and hashCode work
 * on the constructor values, so two beans built from the same state compare equal.
 */
package com.quavorio.product.list.bean

import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.getDeviceKey
import com.quavorio.getUiConnectStatus
import com.quavorio.hkone.EnumBatteryViewChannel
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType
import app.calvolin.ui.BaseProductUIBean
import res.ConnectDevice3
import res.DrawableIds
import app.ids.StringIds

/**
 * Defaults are evaluated left to right from device at construction. isBLEConnecting has no default
 * and comes last, so callers who rely on the earlier defaults must pass it by name.
 */
class LuxuryV5UiBean(
    private val device: LuxuryV5DeviceInfo,
    val deviceName: String = device.getDeviceName() ?: "",
    private val batteryAreaUiBean: BatteryAreaUiBean? = createBatteryArea(device),
    private val deviceImg: String? = device.getDeviceKey(),
    override val uiConnectStatus: EnumUIConnectStatus = device.getUiConnectStatus(),
    override val firstTouchTime: Long = device.getFirstTouchTimeMillis(),
    override val isOffline: Boolean = device.isOffline(),
    override val viewType: Int = EnumViewHolderType.LUXURY_V5.ordinal,
    override val pid: String? = device.deviceId,
    val isBLEConnecting: Boolean
) : BaseProductUIBean<LuxuryV5DeviceInfo>(device) {

    private val statusIcon: Int? = when (uiConnectStatus) {
        EnumUIConnectStatus.BLUETOOTH_CONNECTED -> DrawableIds.bluetoothConnected
        else -> null
    }

    /**
     * BLUETOOTH_CONNECTED and OFFLINE are the only statuses that get a value here and in the label
     * below; any other status gives null for both.
     */
    private val batteryIcon = when (uiConnectStatus) {
        EnumUIConnectStatus.BLUETOOTH_CONNECTED -> StringIds.connected
        EnumUIConnectStatus.OFFLINE -> StringIds.offline
        else -> null
    }
    private val batteryLabel = when (uiConnectStatus) {
        EnumUIConnectStatus.BLUETOOTH_CONNECTED -> ConnectDevice3.connected
        EnumUIConnectStatus.OFFLINE -> ConnectDevice3.offline
        else -> null
    }

    /**
     * Unlike the icon and label above, this always has a value: OFFLINE maps to offline and every
     * other status to normal.
     */
    private val viewIcon = when (uiConnectStatus) {
        EnumUIConnectStatus.OFFLINE -> StringIds.offline
        else -> StringIds.normal
    }

    val deviceSubtitle: String? = dataSource.getDeviceKey()

    companion object {
        // An offline device gets no battery area at all. Otherwise one item with channel NONE is
        // built; for example, a charging device at level 80 gives the single item (true, 80,
        // NONE).
        fun createBatteryArea(device: LuxuryV5DeviceInfo): BatteryAreaUiBean? =
            if (device.isOffline()) null
            else BatteryAreaUiBean(
                listOf(
                    BatteryAreaUiBean.BatteryItem(
                        device.isCharging,
                        device.batteryLevel,
                        EnumBatteryViewChannel.NONE
                    )
                )
            )
    }

    /**
     * Compares the ten constructor values in order. The icons and labels need no check because
     * they follow from uiConnectStatus; deviceSubtitle is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LuxuryV5UiBean) return false

        if (device != other.device) return false
        if (deviceName != other.deviceName) return false
        if (batteryAreaUiBean != other.batteryAreaUiBean) return false
        if (deviceImg != other.deviceImg) return false
        if (uiConnectStatus != other.uiConnectStatus) return false
        if (firstTouchTime != other.firstTouchTime) return false
        if (isOffline != other.isOffline) return false
        if (viewType != other.viewType) return false
        if (pid != other.pid) return false
        return isBLEConnecting == other.isBLEConnecting
    }

    /**
     * Uses the same fields as equals, each folded in with multiplier 31 and with nulls counting as
     * 0, so equal beans hash alike.
     */
    override fun hashCode(): Int {
        var result = device.hashCode()
        result = 31 * result + deviceName.hashCode()
        result = 31 * result + (batteryAreaUiBean?.hashCode() ?: 0)
        result = 31 * result + (deviceImg?.hashCode() ?: 0)
        result = 31 * result + uiConnectStatus.hashCode()
        result = 31 * result + firstTouchTime.hashCode()
        result = 31 * result + isOffline.hashCode()
        result = 31 * result + viewType.hashCode()
        result = 31 * result + (pid?.hashCode() ?: 0)
        result = 31 * result + isBLEConnecting.hashCode()
        return result
    }

    override fun toString(): String {
        return "LuxuryV5UIBean(" +
                "device=$device, " +
                "deviceName=$deviceName, " +
                "batteryAreaUiBean=$batteryAreaUiBean, " +
                "deviceImg=$deviceImg, " +
                "uiConnectStatus=$uiConnectStatus, " +
                "firstTouchTime=$firstTouchTime, " +
                "isOffline=$isOffline, " +
                "viewType=$viewType, " +
                "pid=$pid, " +
                "isBLEConnecting=$isBLEConnecting)"
    }
}
