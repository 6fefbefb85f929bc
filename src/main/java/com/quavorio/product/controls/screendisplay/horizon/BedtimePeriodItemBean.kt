/*
 * One bedtime row: its status type, its on/off state, and its start and end times.
 */
package com.quavorio.product.controls.screendisplay.horizon

data class BedtimePeriodItemBean(
    val statusType: BedtimeStatusTypes,
    val bedtimeStatus: BedtimeStatus,
    val startHour: Int,
    val startMin:Int,
    val endHour: Int,
    val endMin:Int
)
