/*
 * Party-band device session: serial and battery getters read the live Bluetooth device, serial
 * falling back to the offline record, and model checks compare deviceId with the pid strings in
 * Model.
 */
package com.quavorio.discover.bean

import android.annotation.SuppressLint
import com.quavorio.log.DebugLog
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.PartyBandV5BTDevice

@SuppressLint("MissingPermission")
class PartyBandDevice(leDevice: AbstractBTDeviceInfo?, offlineDummy: PartyBandV5BTDevice?) :
    V5DeviceSession<AbstractBTDeviceInfo>(leDevice,  offlineDummy) {
    fun isTrioOrSolo()  = deviceId == Model.Trio.pid || deviceId == Model.Solo.pid
    val isSolo: Boolean
        get() = (deviceId == Model.Solo.pid)
    val isTrio: Boolean
        get() = (deviceId == Model.Trio.pid)

    val serialNumber: String?
        get() = btDevice?.serialNumber2 ?: offlineDevice?.serialNumber2

    /**
     * Safe cast: yields null when the held instance is not a PartyBandV5BTDevice, sending the
     * getters to their fallbacks.
     */
    override fun getBtDevice(): PartyBandV5BTDevice? = getBtInstance() as? PartyBandV5BTDevice

    // The band's device-info sync: log only.
    fun syncDeviceInfo() = DebugLog.debug("PartyBandDevice", "syncDeviceInfo() >>> uuid[$uuid]")


    enum class Model(val pid: String) {
        Trio("2111"),
        Solo("211f"),
    }

    /**
     * Without a live device or its battery info, level reads 0 and isCharging false; offline data
     * is not used.
     */
    override val batteryLevel: Int
        get() = btDevice?.batteryInfo?.batteryLevel ?: 0
    override val isCharging get() = btDevice?.batteryInfo?.isCharging ?: false
    override val deviceAddress: String
        get() = btDevice?.firmwareVersion2 ?: offlineDevice?.firmwareVersion2 ?: "0.0.0.0.0"

}
