/*
 * Holds mutable, serializable data for a secondary device: battery and charging readings, identity
 * strings, grouping details and audio channel. The MAC address, PID and serial number are
 * write-once. Once one of them holds a non-empty value, later assignments are logged as errors and
 * ignored. The colour ID works the other way: it ignores empty new values. Derived getters turn
 * the raw readings into a charging flag, a battery level rounded up near full and a MAC-based
 * validity check.
 */
package com.quavorio.discover.info

import android.text.TextUtils
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.discover.PartyInfo
import java.io.Serializable

class V5SecondaryInfo : Serializable {
    var charging: Int? = null
    var batteryLv: Int? = null
    var isAcWithoutBattery = false
    var macAddress: String? = null
        set(string) {
            val isEmpty = TextUtils.isEmpty(field)
            var finalString = string
            if (!isEmpty) {
                DebugLog.error(
                    TAG,
                    "Bluetooth MAC Address can't be change to " + string + ". Current address is " + field
                )
                // Keeps the stored address. While the current value is null or empty, any new
                // value is accepted, including null.
                finalString = field
            }
            field = finalString
        }

    var colorID: String? = null
        set(string) {
            val isEmpty = TextUtils.isEmpty(string)
            // Only non-empty values replace the colour ID, so an empty update never clears it.
            if (!isEmpty) {
                field = string
            }
        }
    var pid: String? = null
        set(string) {
            val isEmpty = TextUtils.isEmpty(field)
            var finalString = string
            if (!isEmpty) {
                DebugLog.error(
                    TAG,
                    "PID can't be change to " + string + ". Current pid is " + field
                )
                finalString = field
            }
            field = finalString
        }
    var serialNumber: String? = null
        set(string) {
            val isEmpty = TextUtils.isEmpty(field)
            var finalString = string
            if (!isEmpty) {
                DebugLog.error(
                    TAG,
                    "Serial number can't be change to " + string + ". Current serialNum is " + field
                )
                finalString = field
            }
            field = finalString
        }
    var firmwareVersion: String? = null
    var groupIdentifier: String? = null
    var stereoGroupName: String? = null

    var roleValue: Int? = null

    var deviceName: String? = null

    var audioChannel = PartyInfo.ChannelType.FullChannel


    val isCharging: Boolean
        get() = (this.charging ?: 0) > 0

    val batteryLevel: Int
        get() {
            val level = Tools.clampPercentBoxed(this.batteryLv)
            // Levels of 95 or more report as 100, so 96 gives 100 while 94 stays 94.
            return if (level >= 95) 100 else level
        }

    /**
     * Valid unless the MAC address is the all-zero address.
     */
    val isValidated: Boolean
        get() = "00:00:00:00:00:00" != this.macAddress

    override fun toString(): String {
        return "PortableSecondaryInfo(charging=$charging, batteryLv=$batteryLv, acWithoutBattery=$isAcWithoutBattery, macAddress=$macAddress, colorID=$colorID, pid=$pid, serialNumber=$serialNumber, firmwareVersion=$firmwareVersion, groupIdentifier=$groupIdentifier, stereoGroupName=$stereoGroupName, roleValue=$roleValue)"
    }

    companion object {
        private const val TAG: String = "PortableSecondaryInfo"
        /**
         * A fixed serialVersionUID keeps serialized instances readable as long as it stays
         * unchanged.
         */
        private const val serialVersionUID = 7094258044050891613L
    }
}
