/*
 * Takes a snapshot of a BtV4Device for one accessory row in the list. The constructor defaults
 * read every value from the device once, so later changes on the device show only in a newly built
 * bean. The battery area is derived in the companion object from the captured connect status.
 * equals and hashCode cover all ten captured values, so two beans from the same device differ as
 * soon as any captured value changed.
 */
package com.quavorio.product.list.bean

import app.calvolin.ui.BaseProductUIBean
import devices.BtV4Device
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType
import com.quavorio.getDisplayName as displayDeviceName
import com.quavorio.getDeviceKey
import com.quavorio.getUiConnectStatus

/**
 * Defaults are evaluated left to right, so batteryAreaUiBean is built from the uiConnectStatus
 * parameter, including one passed in explicitly by the caller.
 */
class AccessoryDevUiBean (
    private val device: BtV4Device,
    private val bleConnecting: Boolean,
    private val deviceImage: String? = device.getDeviceKey(),
    private val displayName2: String = device.displayDeviceName(),
    override val firstTouchTime: Long = device.getFirstTouchTimeMillis(),
    private val offline: Boolean = device.isOffline(),
    override val viewType: Int = EnumViewHolderType.ACCESSORY.ordinal,
    override val pid: String? = device.getDeviceId(),
    override val uiConnectStatus: EnumUIConnectStatus = device.getUiConnectStatus(),
    private val batteryAreaUiBean: BatteryAreaUiBean = createBatteryArea(device, uiConnectStatus)
) : BaseProductUIBean<BtV4Device>(device) {

    /**
     * Exposes the captured display name through the base class property. It is not read again from
     * the device.
     */
    override val displayName: String
        get() = displayName2
    fun getBatteryAreaUiBean():BatteryAreaUiBean {
        return batteryAreaUiBean
    }

    fun getDeviceImage(): String? {
        return deviceImage
    }


    fun isBleConnecting() : Boolean {
        return bleConnecting
    }






    override val isOffline: Boolean
        get() = offline

    companion object {

        /**
         * When the status is OFFLINE the result is an empty area with no items. Otherwise each
         * available mic comes first, mic1 before mic2, with a missing level shown as 0, and the
         * dongle comes last. For example, two mics give Mic, Mic, Dongle, and no mic info gives
         * only Dongle. Every item keeps the default channel NONE.
         */
        fun createBatteryArea(device: BtV4Device, uiConnectStatus: EnumUIConnectStatus): BatteryAreaUiBean {
            if (uiConnectStatus == EnumUIConnectStatus.OFFLINE) {
                return BatteryAreaUiBean(listOf())
            }
            val items = ArrayList<BatteryAreaUiBean.BatteryItem>()
            val generalMicInfo = device.getGeneralMicInfo()
            val mic1 = generalMicInfo?.mic1InfoWithEnable()?.micBatteryInfo
            val mic2 = generalMicInfo?.mic2InfoWithEnable()?.micBatteryInfo

            // A mic whose info or battery info resolves to null is dropped here rather than shown
            // as an empty item.
            mutableListOf(mic1, mic2)
                .filterNotNull()// 过滤掉所有 null 值
                .forEach {
                    items.add(
                        BatteryAreaUiBean.BatteryItem(
                            it.isCharging,
                            it.batteryLevel ?: 0,
                            type = BatteryAreaUiBean.BatteryType.Mic
                        )
                    )
                }
            // The dongle item is added on every non-offline path, even when no mic is present.
            items.add(
                BatteryAreaUiBean.BatteryItem(
                    device.isCharging,
                    device.batteryLevel,
                    type = BatteryAreaUiBean.BatteryType.Dongle
                )
            )
            return BatteryAreaUiBean(items)
        }

    }

    /**
     * The device is compared with its own equals, and the other nine fields by value. Two beans
     * are equal only when every captured value matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccessoryDevUiBean) return false

        if (device != other.device) return false
        if (bleConnecting != other.bleConnecting) return false
        if (deviceImage != other.deviceImage) return false
        if (displayName2 != other.displayName2) return false
        if (firstTouchTime != other.firstTouchTime) return false
        if (offline != other.offline) return false
        if (viewType != other.viewType) return false
        if (pid != other.pid) return false
        if (uiConnectStatus != other.uiConnectStatus) return false
        if (batteryAreaUiBean != other.batteryAreaUiBean) return false

        return true
    }

    /**
     * Combines the same fields in the same order as equals with the 31 multiplier, treating null
     * strings as 0, so equal beans hash alike.
     */
    override fun hashCode(): Int {
        var result = device.hashCode()
        result = 31 * result + bleConnecting.hashCode()
        result = 31 * result + (deviceImage?.hashCode() ?: 0)
        result = 31 * result + displayName2.hashCode()
        result = 31 * result + firstTouchTime.hashCode()
        result = 31 * result + offline.hashCode()
        result = 31 * result + viewType.hashCode()
        result = 31 * result + (pid?.hashCode() ?: 0)
        result = 31 * result + uiConnectStatus.hashCode()
        result = 31 * result + batteryAreaUiBean.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccessoryDevUIBean(device=$device, isBleConnecting=$bleConnecting, deviceImg=$deviceImage, displayName=$displayName2, firstTouchTime=$firstTouchTime, isOffline=$offline, viewType=$viewType, pid=$pid, uiConnectStatus=$uiConnectStatus, batteryAreaUiBean=$batteryAreaUiBean)"
    }

}
