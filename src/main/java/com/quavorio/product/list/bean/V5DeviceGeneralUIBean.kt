/*
 * Builds a list-row model for a V5 device session. Most constructor values default to reads from
 * the session when the object is built, so each instance is a snapshot. The status-dependent
 * resource ids are derived once from uiConnectStatus. Equality and hashing cover every constructor
 * value. The companion factory builds the battery area, which is absent for offline devices.
 */
package com.quavorio.product.list.bean

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.getDeviceKey
import com.quavorio.getUiConnectStatus
import com.quavorio.hkone.EnumBatteryViewChannel
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType
import app.ids.DrawableRes
import app.ids.ResourceIds3
import app.ids.StringIds
import app.calvolin.ui.BaseProductUIBean

/**
 * Defaults are evaluated against device at construction, so later session changes need a new bean.
 * A null device name becomes an empty string. isBleConnecting has no default and must always be
 * passed.
 */
class V5DeviceGeneralUIBean(
    val device: V5DeviceSession<*>,
    val deviceName: String = device.getDeviceName() ?: "",
    val batteryAreaUiBean: BatteryAreaUiBean? = createBatteryArea(device),
    val deviceImg: String? = device.getDeviceKey(),
    override val uiConnectStatus: EnumUIConnectStatus = device.getUiConnectStatus(),
    override val firstTouchTime: Long = device.getFirstTouchTimeMillis(),
    override val isOffline: Boolean = device.isOffline(),
    override val viewType: Int = EnumViewHolderType.V5_GENERAL_DEVICE.ordinal,
    override val pid: String? = device.deviceId,
    val isBleConnecting: Boolean
) : BaseProductUIBean<V5DeviceSession<*>>(device) {

    /**
     * Only BLUETOOTH_CONNECTED gets an icon; every other status, OFFLINE included, gives null.
     */
    val statusIconRes: Int? =
        when (uiConnectStatus) {
            EnumUIConnectStatus.BLUETOOTH_CONNECTED -> DrawableRes.bluetoothConnected
            else -> null
        }

    /**
     * Only BLUETOOTH_CONNECTED and OFFLINE map to a subtitle; any other status gives null.
     */
    val subtitleRes: Int? =
        when (uiConnectStatus) {
            EnumUIConnectStatus.BLUETOOTH_CONNECTED -> StringIds.bluetoothConnected
            EnumUIConnectStatus.OFFLINE -> StringIds.offline
            else -> null
        }

    val actionRes: Int? =
        when (uiConnectStatus) {
            EnumUIConnectStatus.BLUETOOTH_CONNECTED -> ResourceIds3.bluetoothConnected
            EnumUIConnectStatus.OFFLINE -> ResourceIds3.offline
            else -> null
        }

    /**
     * Unlike the nullable ids above, this always has a value: OFFLINE gets its own string, and
     * every other status, BLUETOOTH_CONNECTED included, gets the default.
     */
    val textRes =
        when (uiConnectStatus) {
            EnumUIConnectStatus.OFFLINE -> StringIds.offline
            else -> StringIds.defaultStatus
        }


    /**
     * The derived resource ids are left out of the comparison because they follow from
     * uiConnectStatus.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is V5DeviceGeneralUIBean) return false
        if (device != other.device) return false
        if (deviceName != other.deviceName) return false
        if (batteryAreaUiBean != other.batteryAreaUiBean) return false
        if (deviceImg != other.deviceImg) return false
        if (uiConnectStatus != other.uiConnectStatus) return false
        if (firstTouchTime != other.firstTouchTime) return false
        if (isOffline != other.isOffline) return false
        if (viewType != other.viewType) return false
        if (pid != other.pid) return false
        if (isBleConnecting != other.isBleConnecting) return false

        return true
    }

    /**
     * Folds the same fields as equals with the usual 31 multiplier, and null values contribute 0,
     * so equal beans hash alike.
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
        result = 31 * result + isBleConnecting.hashCode()
        return result
    }

    override fun toString(): String {
        return "V5DeviceGeneralUIBean(device=$device, deviceName=$deviceName, batteryAreaUiBean=$batteryAreaUiBean, deviceImg=$deviceImg, uiConnectStatus=$uiConnectStatus, firstTouchTime=$firstTouchTime, isOffline=$isOffline, viewType=$viewType, pid=$pid, isBLEConnecting=$isBleConnecting)"
    }

    companion object {

        /**
         * Offline gives null; otherwise there is one battery item holding the session's charging
         * flag and level on channel NONE.
         */
        fun createBatteryArea(device: V5DeviceSession<*>): BatteryAreaUiBean? {
            if (device.isOffline()) {
                return null
            }
            return BatteryAreaUiBean(
                listOf(
                    BatteryAreaUiBean.BatteryItem(
                        device.isCharging,
                        device.batteryLevel,
                        EnumBatteryViewChannel.NONE
                    )
                )
            )
        }
    }
}
