/*
 * Connects a Luxury V5 speaker's advertised data with the Luxury BR/EDR and Luxury V5 GATT session
 * classes. The constructor forwards every argument by name to AbstractBTDeviceInfo without
 * changing any. Each factory call creates a fresh session plus a fresh GattListenerProxy, bound to
 * this device's _gattListeners and its register and unregister methods, so both transports share
 * the device's listener list. The GATT session additionally takes the device's mainDevice.
 */
package com.quavorio.discover.bean.bt

import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.LuxuryBrEdrSession
import com.quavorio.connect.LuxuryV5GattSession
import com.quavorio.discover.info.GeneralRole
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo

/**
 * Luxury V5 device wrapper. All advertised state goes to AbstractBTDeviceInfo, and this class only chooses
 * the Luxury V5 session types. Defaults are volume 50, unmuted and not playing.
 */
class LuxuryV5BTDevice(
    macAddressCrc: String,
    firmwareVersion: String,
    batteryInfo: BatteryInfo2,
    partyMethodInfo: PartyMethodInfo,
    partyInfo: PartyInfo,
    miscInfo: DeviceMiscInfo,
    miscInfo2: DeviceCapabilities,
    pid: String,
    colorId: String,
    vendorId: String,
    deviceName: String,
    bleAddress: String,
    srcName1: String? = null,
    srcName2: String? = null,
    serialNumber: String? = null,
    supportBravonixBroadcastQuality: Boolean = false,
    volume: Int = 50,
    isMute: Boolean = false,
    songName: String? = null,
    artistName: String? = null,
    isPlaying: Boolean = false
) : AbstractBTDeviceInfo(
    macAddressCrc = macAddressCrc,
    firmwareVersion = firmwareVersion,
    batteryInfo = batteryInfo,
    partyMethodInfo = partyMethodInfo,
    partyInfo = partyInfo,
    miscInfo = miscInfo,
    miscInfo2 = miscInfo2,
    pid = pid,
    colorId = colorId,
    vendorId = vendorId,
    deviceName = deviceName,
    bleAddress = bleAddress,
    srcName1 = srcName1,
    srcName2 = srcName2,
    serialNumber = serialNumber,
    supportBravonixBroadcastQuality = supportBravonixBroadcastQuality,
    volume = volume,
    isMute = isMute,
    songName = songName,
    artistName = artistName,
    isPlaying = isPlaying
) {
    /**
     * The listener proxy is rebuilt around this device's register/unregister and _gattListeners.
     * Listeners added through any session this device creates therefore land in the device's one
     * list.
     */
    override fun createBrEdrSession(listenerProxy: GattListenerProxy): BaseBrEdrSession<*, GeneralRole, GeneralRole> {
        // The proxy is made of bound references to this device's members, so listener calls made
        // through the session land on this instance and not on a copy.
        return LuxuryBrEdrSession(
            this,
            GattListenerProxy(
                this::_gattListeners,
                this::registerGattListener,
                this::unregisterGattListener
            )
        )
    }

    /**
     * Creates the GATT session alongside the BR/EDR one with the same proxy layout. It is returned
     * as a BaseGattSession with GeneralRole roles, so Luxury-specific members need a cast.
     */
    override fun createGattSession(
        bleAddress: String?,
        listenerProxy: GattListenerProxy
    ): BaseGattSession<*, GeneralRole, GeneralRole> {
        // mainDevice is read when this runs and passed third, so the session holds the value
        // current at its creation.
        return LuxuryV5GattSession(
            this,
            GattListenerProxy(
                this::_gattListeners,
                this::registerGattListener,
                this::unregisterGattListener
            ),
            mainDevice
        )
    }
}
