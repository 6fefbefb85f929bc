/*
 * Holds the state reported for a linked CalvoLin secondary device as a serializable set of mutable
 * fields. The identity fields macAddress, pid and serialNumber are write-once. Once their setters
 * hold a value, they log an error and keep it, so the first accepted value wins. Battery and
 * charging arrive as raw Ints and are interpreted only when read.
 */
package com.quavorio.discover.info

import android.text.TextUtils
import com.quavorio.discover.util.Tools
import com.quavorio.log.debug
import com.quavorio.log.error
import java.io.Serializable

/**
 * secondary device information class to describe the info of linked CalvoLin
 */
class CalvoLinSecondaryInfo: Serializable {

    var charging: Int? = null

    var batteryLv: Int? = null

    /**
     * Derived on every read by passing batteryLv through Tools.clampPercentBoxed; nothing is
     * cached, so later changes to batteryLv show up at once.
     */
    val batteryLevel: Int get() = Tools.clampPercentBoxed(batteryLv)

    /**
     * Fixes the JVM getter name to isAcWithoutBattery for Java callers.
     */
    @get:JvmName("isAcWithoutBattery")
    var isAcWithoutBattery = false

    /**
     * Write-once with an exception: a null, empty or all-zero current value can be replaced by
     * anything, including null, while any other current value rejects the new one. For example,
     * after the all-zero address, a real address is stored, and a second different address is then
     * logged and dropped.
     */
    var macAddress: String? = null
        set(value) {
            // Once a real address is known it is kept
            if (!TextUtils.isEmpty(field) && "00:00:00:00:00:00" != field) {
                error(TAG, "Bluetooth MAC Address can't be change to $value. Current address is $field")
                return
            }

            field = value
        }

    var stereoGroupName: String? = null

    var colorID: String? = null
        set(value) {
            // Null or empty values are ignored, so colorID can be replaced by another value but
            // never cleared.
            if (!TextUtils.isEmpty(value)) {
                debug(TAG) {"set colorID to $value"}
                field = value
            } else {
                debug(TAG) {"colorID is empty, ignore set"}
            }
        }

    var pid: String? = null
        set(value) {
            // Only an empty current value counts as unset here, and the incoming value is not
            // checked, so null may be stored while pid is still empty.
            if (!TextUtils.isEmpty(field)) {
                // Pid should not be re-write if indeed present.
                error(TAG, "PID can't be change to $value. Current pid is $field")
                return
            }

            field = value
        }

    var serialNumber: String? = null
        set(value) {
            // Same write-once rule as pid: the first non-empty value stays.
            if (!TextUtils.isEmpty(field)) {
                error(TAG, "Serial number can't be change to $value. Current serialNum is $field")
                return
            }

            field = value
        }

    var firmwareVersion: String? = null

    var groupIdentifier: String? = null

    var deviceName: String? = null  //device name

    var audioChannel: AudioChannel = AudioChannel.NONE_CHANNEL

    var roleValue: Int? = null

    /**
     * Check the MAC address is ok
     * @return  Whether [macAddress] is not the all-zero placeholder address
     */
    val isValidated: Boolean
        get() = "00:00:00:00:00:00" != macAddress

    /**
     * Passes the raw charging code, null included, through CalvoLinBatteryCharging.fromValue and
     * compares the result with CHARGING.
     */
    fun isCharging(): Boolean = CalvoLinBatteryCharging.CHARGING == CalvoLinBatteryCharging.fromValue(charging)

    override fun toString(): String {
        return "CalvoLinSecondaryInfo(charging=$charging, batteryLv=$batteryLv, acWithoutBattery=$isAcWithoutBattery, macAddress=$macAddress, colorID=$colorID, pid=$pid, serialNumber=$serialNumber, firmwareVersion=$firmwareVersion, groupIdentifier=$groupIdentifier, stereoGroupName=$stereoGroupName, roleValue=$roleValue)"
    }
    companion object {
        private const val TAG = "CalvoLinSecondaryInfo"
        private const val serialVersionUID = 7094258044050891613L
    }
}
