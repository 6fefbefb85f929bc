/*
 * Defines the Room row kept in table_device_cache. Each property maps to a named column, and uuid
 * is the primary key. Every column except uuid, had_auth and encrypted is nullable, so rows
 * written before a column existed still load. Defaults match the migration steps in DeviceDb, such
 * as product_line 3 and encrypted 0. isEncrypted and toString work from these stored values, and
 * isEncrypted is a computed getter with no backing field.
 */
package com.quavorio.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * ------------------------------------------------------------------------------------------------------
 * table_device_cache caches the information of a loudspeaker, keyed by its uuid,
 * which is every loudspeaker's unique ID.
 * ------------------------------------------------------------------------------------------------------
 */
@Entity(tableName = "table_device_cache")
@Keep
data class DeviceCache(
    @PrimaryKey @ColumnInfo(name = "uuid") val uuid: String = "",
    @ColumnInfo(name = "had_auth") val hadAuthed: Boolean = false,
    @ColumnInfo(name = "pid") val pid: String? = null,//product id
    @ColumnInfo(name = "cid") val cid: String? = null,//color id
    @ColumnInfo(name = "serial_number") val serialNumber: String? = null,
    @ColumnInfo(name = "device_name") val deviceName: String? = null,
    @ColumnInfo(name = "diagnosis_report_id") val diagnosisReportId: String? = null,
    @ColumnInfo(name = "e_ssid") val eSSID: String? = null,
    @ColumnInfo(name = "group_role") val groupRole: Int? = null,
    @ColumnInfo(name = "group_id") val groupId: String? = null,
    @ColumnInfo(name = "wlan0Mac") val wlan0Mac: String? = null,
    @ColumnInfo(name = "one_os_ver") val oneOsVer: String? = null,
    @ColumnInfo(name = "firmware_ver") val firmwareVer: String? = null,
    @ColumnInfo(name = "product_line") val productLine: Int? = 3,
    @ColumnInfo(name = "playback_duration") val playbackDuration: Int? = null,
    @ColumnInfo(name = "group_name") val groupName: String? = null,
    @ColumnInfo(name = "macAddressCRC") val macAddressCRC: String? = null,
    @ColumnInfo(name = "encrypted") val encrypted: Int = 0,
    @ColumnInfo(name = "dab_firmware_ver") val dabFirmwareVer: String? = null,
) {
    /**
     * Any non-zero stored value counts as encrypted, so 1 or 2 give true and 0 gives false. Rows
     * created before the 7 to 8 migration read 0, because that step adds the column NOT NULL
     * DEFAULT 0.
     */
    val isEncrypted: Boolean
        get() = encrypted != 0

    /**
     * Replaces the generated data-class string. It lists every column except macAddressCRC and
     * prints encrypted in brackets instead of after an equals sign, for example encrypted[0].
     */
    override fun toString(): String {
        return "DeviceCache(uuid='$uuid', hadAuthed=$hadAuthed, pid=$pid, cid=$cid" +
                ", serialNumber=$serialNumber, deviceName=$deviceName, diagnosisReportId=" +
                "$diagnosisReportId, eSSID=$eSSID, groupRole=$groupRole, groupId=$groupId" +
                ", wlan0Mac=$wlan0Mac, oneOsVer=$oneOsVer, firmwareVer=$firmwareVer" +
                ", productLine=$productLine, playbackDuration=$playbackDuration, groupName=$groupName" +
                ", dabFirmwareVer=$dabFirmwareVer, encrypted[$encrypted])"
    }
}
