/*
 * Holds a per-uuid snapshot of a device's secondary details, such as battery, identifiers,
 * firmware, stereo grouping and role, as an immutable data class. Every field has a default, so
 * any can be omitted, and null marks an unknown value.
 */
package com.quavorio.db

import androidx.annotation.Keep

@Keep
data class CalvoLinSecondaryInfoCache constructor(
    val uuid: String = "",
    val charging: Int? = null,
    val batteryLv: Int? = null,
    val isAcWithoutBattery: Boolean = false,
    val macAddress: String? = null,
    val colorID: String? = null,
    val pid: String? = null,
    val serialNumber: String? = null,
    val firmwareVersion: String? = null,
    val deviceName: String? = null,
    val audioChannel: String? = null,
    val groupIdentifier: String? = null,
    val stereoGroupName: String? = null,
    val roleValue: Int? = null,
    val encrypted: Int = 0
) {

    // null when the charging state is unknown; 1 means charging
    fun isCharging(): Boolean? = charging?.let { it == 1 }
    /**
     * Any nonzero value counts as encrypted, e.g. 2 or -1, so the default 0 reads as false.
     */
    fun isEncrypted(): Boolean = encrypted != 0

    /**
     * Lists every property, but prints encrypted in brackets instead of after an equals sign, e.g.
     * encrypted[0].
     */
    override fun toString(): String =
        "CalvoLinSecondaryInfoCache(uuid='$uuid', charging=$charging, batteryLv=$batteryLv" +
            ", isAcWithoutBattery=$isAcWithoutBattery, macAddress=$macAddress, colorID=$colorID" +
            ", pid=$pid, serialNumber=$serialNumber, firmwareVersion=$firmwareVersion" +
            ", deviceName=$deviceName, audioChannel=$audioChannel, groupIdentifier=" +
            "$groupIdentifier, stereoGroupName=$stereoGroupName, roleValue=$roleValue, encrypted[" +
            "$encrypted])"
}
