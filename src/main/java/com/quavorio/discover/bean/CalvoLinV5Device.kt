/*
 * Presents a V5 speaker by reading its live Bluetooth record when one is bound. Secondary info and
 * the address string fall back to the offline record, while charging, battery and discoverability
 * have no offline fallback and report false or 0 instead.
 */
package com.quavorio.discover.bean

import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.CalvoLinV5BTDevice
import com.quavorio.discover.info.V5SecondaryInfo

class CalvoLinV5Device(leDevice: AbstractBTDeviceInfo?, offlineDummy: AbstractBTDeviceInfo?) :
    V5DeviceSession<AbstractBTDeviceInfo>(leDevice, offlineDummy) {

    override fun isBtDiscoverable(): Boolean {
        return btDevice?.isReady() ?: false
    }

    override val isCharging: Boolean
        get() = btDevice?.batteryInfo?.isCharging ?: false

    override fun getBtDevice(): CalvoLinV5BTDevice? {
        return getBtInstance() as? CalvoLinV5BTDevice
    }

    /* The mini player's track duration and position: nothing keeps them for a V5 speaker. */
    val timeoutMillis: Long? = null
    val longValue: Long? = null

    fun getSecondaryInfo(): V5SecondaryInfo? {
        return btDevice?.secondaryInfo ?: offlineDevice?.secondaryInfo
    }

    override val batteryLevel: Int
        get() = btDevice?.batteryInfo?.batteryLevel ?: 0

    /**
     * Returns the first non-blank firmwareVersion2, checking the live record before the offline
     * one. If both are null or blank, the literal five-part zero string is returned.
     */
    override val deviceAddress: String
        get() = btDevice?.firmwareVersion2?.takeIf { it.isNotBlank() }
            ?: offlineDevice?.firmwareVersion2?.takeIf { it.isNotBlank() }
            ?: "0.0.0.0.0"
}
