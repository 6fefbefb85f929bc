/*
 * Represents a party light as a BaseDevice whose properties read its PartyLightBTDevice record. It
 * sends GATT commands by forwarding them to its GATT session when that session implements
 * GattCommandSender. Group logic scans DeviceStore for party lights that share this deviceId and
 * picks a leader by address order.
 */
package com.quavorio.discover.bean

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import com.quavorio.discover.info.PartyLightRole
import com.quavorio.discover.util.Tools
import device.control.GattCommandSender

class PartyLightDevice(bleDevice: BaseBTDevice<*, *>) :
    BaseDevice<GattCommandSender, Any, PartyLightBTDevice, PartyLightRole, PartyLightRole, PartyLightBTDevice>(bleDevice),
    GattCommandSender {

    private var groupName: String? = null
    private var priority = 0

    override val isCharging: Boolean
        get() = btDevice?.charging == 1

    override fun getDisplayName(): String? {
        return groupName
    }

    fun isMasterDevice(): Boolean {
        return btDevice?.isConnectable() ?: false
    }

    fun getMasterFlag(): Boolean? {
        return btDevice?.acWithoutBattery
    }

    fun getBatteryLevel(): Int? {
        return btDevice?.batteryLv
    }

    override val batteryLevel: Int
        get() = btDevice?.batteryLv ?: 0

    fun getVersionCode(): Int {
        return priority
    }

    override fun getBtDevice(): PartyLightBTDevice? {
        return getBtInstance() as? PartyLightBTDevice
    }

    fun getMacAddress2(): String? {
        return btDevice?.getFirmwareVersion()
    }

    fun getGattSender(): GattCommandSender? {
        return getGattSession() as? GattCommandSender
    }

    /**
     * Does nothing, with no error, when there is no session or the session is not a
     * GattCommandSender.
     */
    override fun sendGattCommand(sendCommand: GeneralGattCommand) {
        getGattSender()?.sendGattCommand(sendCommand)
    }

    fun getPartyGroupId(): String? {
        return btDevice?.uniqueDeviceId
    }

    /**
     * Sorts the group ascending by getMacAddress2 under Tools.isGreater and takes the first entry.
     * first() throws NoSuchElementException when no stored device shares the id, and a null
     * address becomes an empty string.
     */
    fun getLeaderMacAddress(): String {
        val sortedBy = findSameGroupDevices().toMutableList()
        // The comparator never reports equality: a device goes after another when its address ranks higher.
        sortedBy.sortWith { first, second ->
            if (Tools.isGreater(first.getMacAddress2(), second.getMacAddress2())) 1 else -1
        }
        return sortedBy.first().getMacAddress2() ?: ""
    }

    fun findSameGroupDevices(): List<PartyLightDevice> {
        val allDevices = DeviceStore.getAllDevices()
        val result = mutableListOf<PartyLightDevice>()
        for (device in allDevices) {
            if (device is PartyLightDevice && device.deviceId == deviceId) {
                result.add(device)
            }
        }
        return result
    }

    /**
     * True only when the master flag is not true, the device is not charging and the battery is
     * below 30. A null level counts as 0, so with a null flag and no level this returns true.
     */
    fun needsCharging(): Boolean {
        return getMasterFlag() != true && !isCharging && (getBatteryLevel() ?: 0) < 30
    }

    companion object
}
