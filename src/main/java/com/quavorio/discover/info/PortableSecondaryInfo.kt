/*
 * Holds the state reported for a secondary Portable device as a serializable set of mutable
 * fields. The CalvoLin class keeps its identity fields write-once; here the string setters accept
 * any later non-empty value and ignore null or empty ones. Fields can therefore be updated but not
 * cleared. Battery values are derived on each read from the raw Ints.
 */
package com.quavorio.discover.info

import android.text.TextUtils
import com.quavorio.discover.util.Tools
import java.io.Serializable

/**
 * 次级Portable设备信息
 */
class PortableSecondaryInfo : Serializable {

    var charging: Int? = null

    var batteryLv: Int? = null


    /**
     * Takes the Tools.clampPercentBoxed result and rounds 95 and above up to 100; for example, 96
     * reads as 100 and 94 stays 94.
     */
    val batteryLevel: Int get() {
        return Tools.clampPercentBoxed(batteryLv).let {
            if (it >= 95) {
                100
            } else {
                it
            }
        }
    }

    var isAcWithoutBattery = false

    var masterLevel: Int? = null

    /**
     * Returns masterLevel exactly as set, without the clamp or the rounding; only when it is null
     * does it fall back to batteryLevel.
     */
    val masterBatteryLevel: Int get() = masterLevel ?: batteryLevel


    /**
     * Null or empty values are dropped; the all-zero address is non-empty, so it is stored and can
     * later be overwritten like any other value.
     */
    var macAddress: String? = null
        set(value) {
            if (!TextUtils.isEmpty(value)) {
                field = value
            }
        }

    var stereoGroupName: String? = null

    var colorID: String? = null
        set(value) {
            if (!TextUtils.isEmpty(value)) {
                field = value
            }
        }

    var pid: String? = null
        set(value) {
            if (!TextUtils.isEmpty(value)) {
                field = value
            }
        }

    var serialNumber: String? = null
        set(value) {
            if (!TextUtils.isEmpty(value)) {
                field = value
            }
        }

    var firmwareVersion: String? = null

    var groupIdentifier: String? = null

    var deviceName: String? = null

    var audioChannel: AudioChannel = AudioChannel.NONE_CHANNEL

    var roleValue: Int? = null

    /**
     * Any positive charging code counts as charging; null, zero or negative codes do not.
     */
    val isCharging: Boolean get() = charging?.let { it > 0 } ?: false

    /**
     * Check the MAC address is ok
     * @return  Whether [macAddress] is not the all-zero placeholder address
     */
    val isValidated: Boolean
        get() = "00:00:00:00:00:00" != macAddress

    override fun toString(): String {
        return "PortableSecondaryInfo(charging=$charging, batteryLv=$batteryLv, acWithoutBattery=$isAcWithoutBattery, macAddress=$macAddress, colorID=$colorID, pid=$pid, serialNumber=$serialNumber, firmwareVersion=$firmwareVersion, groupIdentifier=$groupIdentifier, stereoGroupName=$stereoGroupName, roleValue=$roleValue)"
    }
    companion object {
        private const val TAG = "PortableSecondaryInfo"
        private const val serialVersionUID = 7094258044050891613L
    }
}
