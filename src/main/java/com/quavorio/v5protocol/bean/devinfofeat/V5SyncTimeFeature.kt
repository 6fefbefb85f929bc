/*
 * Carries the device clock setting as a fixed binary record. now() fills it from the phone's
 * default calendar and time zone, valuePayload() packs it into a little-endian buffer, and
 * fromPayload() reads the same field order back. The layout is second, minute, hour, weekday, day
 * and month as one byte each, then a two-byte year, a format byte, six bytes of zone offset text
 * and one daylight-time byte.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import android.annotation.SuppressLint
import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import android.icu.util.TimeZone
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import java.util.Locale

/**
 * 时钟同步
 * */
data class V5SyncTimeFeature(
    val second: Int,
    val minute: Int,
    val hour: Int,
    val dayOfWeek: Int,//1-7
    val day: Int,
    val month: Int,
    val year: Int,

    val timeFormat: TimeFormat,
    val ISOOffsetText: String,

    val isInDayNight: Boolean,
) : IV5WriteRead {
    enum class TimeFormat(val value: Byte) {
        Hour12(1),
        Hour24(2),
    }

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.SyncTimeFeature


    override fun valuePayload(): ByteArray {
        // The buffer size comes from the feature ID, not from the fields, and put throws
        // BufferOverflowException if the fields need more room than that.
        val buffer = ByteBuffer.allocate(devFeatId.valueSize)
            .order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(second.toByte())
        buffer.put(minute.toByte())
        buffer.put(hour.toByte())
        buffer.put(dayOfWeek.toByte())//1 - 7
        buffer.put(day.toByte())
        buffer.put(month.toByte())
        // The year takes two little-endian bytes, so 2024 (0x07E8) is written as E8 07.
        buffer.putShort(year.toShort())
        buffer.put(timeFormat.value)
        // The offset text is written as UTF-8 with no length prefix, and fromPayload reads back
        // exactly six bytes, as in "+08:00".
        buffer.put(ISOOffsetText.toByteArray())
        buffer.put((if (isInDayNight) 1 else 0).toByte())
        return buffer.array()
    }

    companion object {

        @V5Create
        fun fromPayload(payload: ByteArray): V5SyncTimeFeature {
            val buffer = ByteBuffer
                .wrap(payload)
                .order(ByteOrder.LITTLE_ENDIAN)
            val second = buffer.get()
            val minute = buffer.get()
            val hour = buffer.get()
            val dayWeek = buffer.get()
            val day = buffer.get()
            val month = buffer.get()
            val year = buffer.short

            val timeFormatValue = buffer.get()
            // A format byte that matches no entry gives null here, and the !! below then throws.
            val timeFormat = TimeFormat.entries.firstOrNull { it.value == timeFormatValue }

            // The offset text has a fixed width of six bytes, the length of the "+hh:mm" form.
            val ISOOffsetTextBytes = ByteArray(6)
            buffer.get(ISOOffsetTextBytes)
            val ISOOffsetText = String(ISOOffsetTextBytes)

            // Only the byte 1 counts as daylight time, and any other value reads as false.
            val isInDayNight = buffer.get() == 1.toByte()

            return V5SyncTimeFeature(
                second = second.toInt(),
                minute = minute.toInt(),
                hour = hour.toInt(),
                dayOfWeek = dayWeek.toInt(),
                day = day.toInt(),
                month = month.toInt(),
                year = year.toInt(),
                timeFormat = timeFormat!!,
                ISOOffsetText = ISOOffsetText,
                isInDayNight = isInDayNight
            )
        }

        fun now(): V5SyncTimeFeature {
            val calendar = Calendar.getInstance()
            val year = calendar[Calendar.YEAR]
            // Calendar months count from 0, so adding 1 makes January 1.
            val month = calendar[Calendar.MONTH] + 1
            val day = calendar[Calendar.DAY_OF_MONTH]
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]
            val second = calendar[Calendar.SECOND]
            // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), which gives an index from 0 to 6.
            // For example, Wednesday is 4, so its index is 3, which maps to 3 in the table.
            val dayOfWeekIndex = calendar[Calendar.DAY_OF_WEEK] - Calendar.SUNDAY
            // Sunday maps to 7, Monday to 1
            val dayOfWeeks = intArrayOf(7, 1, 2, 3, 4, 5, 6)
            val dayOfWeek = dayOfWeeks[dayOfWeekIndex]
            // now() always reports the 24-hour format, whatever the phone's own setting is.
            val timeFormat = TimeFormat.Hour24

            // Pattern "xxx" gives the zone offset with a colon, as in "+08:00", and "+00:00" for UTC.
            @SuppressLint("SimpleDateFormat") val formatDate = SimpleDateFormat("xxx", Locale.getDefault())
            val ISOOffsetText = formatDate.format(Date())
            // Daylight time is checked for the default zone at the current instant, which is read
            // again here rather than taken from the calendar above.
            val isInDaylightTime = TimeZone.getDefault().inDaylightTime(Date())
            return V5SyncTimeFeature(
                second,
                minute,
                hour,
                dayOfWeek,
                day,
                month,
                year,
                timeFormat,
                ISOOffsetText,
                isInDaylightTime
            )
        }
    }

}
