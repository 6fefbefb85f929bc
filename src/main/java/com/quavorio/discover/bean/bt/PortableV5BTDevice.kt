package com.quavorio.discover.bean.bt

import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.PortableV5BrEdrSession
import com.quavorio.connect.PortableV5GattSession
import com.quavorio.discover.info.GeneralRole
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo

/**
 * All discovery fields pass unchanged to AbstractBTDeviceInfo. Optional fields default to no source
 * names, no serial, no Bravonix broadcast quality, volume 50, unmuted and not playing.
 */
class PortableV5BTDevice(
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
    isPlaying: Boolean = false,
) :
    AbstractBTDeviceInfo(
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

    /** The settings page reads whether the BT source is locked; nothing sets it. */
    val isSourceLocked: Boolean = false

    /**
     * Each call creates a new session. Its proxy reads and edits this device's own GATT listener
     * list through references, so listeners added via the session land on this device.
     */
    override fun createBrEdrSession(listenerProxy: GattListenerProxy): BaseBrEdrSession<*, GeneralRole, GeneralRole> {
        return PortableV5BrEdrSession(
            PortableV5BTDevice@ this,
            GattListenerProxy(
                ::_gattListeners,
                ::registerGattListener,
                ::unregisterGattListener
            )
        )
    }

    override fun createGattSession(
        bleAddress: String?,
        listenerProxy: GattListenerProxy
    ): BaseGattSession<*, GeneralRole, GeneralRole> {
        // Unlike the BR/EDR session, this also receives mainDevice, with its value taken when
        // the session is built.
        return PortableV5GattSession(
            PortableV5BTDevice@ this,
            GattListenerProxy(
                ::_gattListeners,
                ::registerGattListener,
                ::unregisterGattListener
            ),
            mainDevice
        )
    }

    /** Air touch: no feature or config key marks it. */
    fun isAirTouch(): Boolean = false
}
