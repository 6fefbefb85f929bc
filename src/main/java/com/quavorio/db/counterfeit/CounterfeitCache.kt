package com.quavorio.db.counterfeit

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The last counterfeit-check result of a device and how many checks it has had.
 */
@Keep
@Entity(tableName = "table_counterfeit_cache")
data class CounterfeitCache(
    @PrimaryKey
    @ColumnInfo(name = "uuid")
    val uuid: String,
    @ColumnInfo(name = "pid")
    val pid: String?,
    @ColumnInfo(name = "status")
    val status: Int = EnumCounterfeitResult.UNKNOWN.value,
    @ColumnInfo(name = "check_times")
    val checkTimes: Int = 0,
) {
    /**
     * True once the checks exceed threshold.
     */
    fun isOverThreshold(threshold: Int): Boolean = checkTimes > threshold
}
