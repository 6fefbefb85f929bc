/*
 * Holds a device's screen and clock settings as a serializable set of nullable fields, plus enums
 * that map one-byte setting codes to values. Command lists each setting's code and the size and
 * range of its payload. The companion helpers turn hex strings into times and language lists.
 * Nothing in the class fills the fields, so callers parse the payloads and assign them, and null
 * means a value has not been set. Every enum lookup returns a default entry when the code is
 * unknown.
 */
package com.quavorio.discover.info

import java.io.Serializable

class ScreenDisplayInfo : Serializable {

    /**
     * Groups one bedtime window's start and end with an index, as an alternative to the paired
     * fields below.
     */
    data class BedtimeDuration(
        var start: Timee? = null,
        var end: Timee? = null,
        var index: Int? = null
    ) : Serializable

    /**
     * Starts as an empty list rather than null; getLanguageList builds lists of this type.
     */
    var languageScopeList: MutableList<Language> = mutableListOf()

    var isBedtimeActive: Boolean? = null
    /**
     * Per the Brightness command, the payload is 0x00 to 0x64, which is 0 to 100; the value is
     * stored unchecked.
     */
    var displayBrightness: Int? = null
    var bedtimeBrightness: Int? = null

    /**
     * These six fields hold three start/end windows, matching the Bedtime1..3 Duration commands;
     * getTimee produces their values.
     */
    var bedtime1DurationStart: Timee? = null
    var bedtime1DurationEnd: Timee? = null
    var bedtime2DurationStart: Timee? = null
    var bedtime2DurationEnd: Timee? = null
    var bedtime3DurationStart: Timee? = null
    var bedtime3DurationEnd: Timee? = null

    /**
     * Stores the raw ActiveBedtime byte, where 0x01, 0x02 and 0x04 select the first, second and
     * third window.
     */
    var activeBedTime: Int? = null
    /**
     * Theme index, 1 to 8 per the ClockTheme command; it is not range-checked.
     */
    var clockTheme: Int? = null
    var timeSync: TimeSync? = null
    var timeFormat: TimeFormat? = null
    var dateFormat: DateFormat? = null

    var language: Language? = null

    companion object {
        // Parses a hex token whose first byte is the hour and second byte the minute.
        @JvmStatic
        fun getTimee(tokenValue: String?): Timee? {
            if (tokenValue == null) return null

            // Fewer than four characters cannot hold two bytes. Characters after the fourth are
            // ignored.
            if (tokenValue.length < 4) {
                return null
            }

            // For example, "0A1E" gives hour 10 and minute 30. Non-hex characters make toInt throw
            // NumberFormatException, and neither value is range-checked.
            val hour = tokenValue.substring(0, 2).toInt(16)
            val minute = tokenValue.substring(2, 4).toInt(16)

            return Timee(
                hour = hour,
                minute = minute,
            )
        }

        /**
         * Fixed so that serialized instances stay readable while the class shape is compatible.
         */
        private const val serialVersionUID = 5849907734690548091L

        const val TAG = "ScreenDisplayInfo"
    }

    enum class TimeSync(val cmd: Int, val desc: String) {
        NoAutoSync(0, "1 byte NoAutoSync"),
        DAB(1, "1 byte DAB"),
        MobilePhone(2, "1 byte MobilePhone");

        companion object {
            @JvmStatic
            fun getTimeSyncBy(code: Int): TimeSync {
                // An unknown code falls back to NoAutoSync, so it cannot be told apart from an
                // explicit 0.
                return entries.find { it.cmd == code } ?: NoAutoSync
            }
        }

    }

    enum class TimeFormat(val cmd: Int, val desc: String) {
        Hour12(1, "1 byte 12-hour clock system"),
        Hour24(2, "1 byte 24-hour clock system");

        companion object {
            @JvmStatic
            fun getTimeFormatBy(code: Int): TimeFormat {
                // Codes such as 0 or 3 also map to Hour12.
                return entries.find { it.cmd == code } ?: Hour12
            }
        }
    }

    enum class DateFormat(val cmd: Int, val desc: String) {
        YYYYMMDD(1, "1 byte yyyy-mm-dd"),
        DDMMYY(2, "1 byte dd-mm-yyyy");

        companion object {
            @JvmStatic
            fun getDateFormatBy(code: Int): DateFormat {
                return entries.find { it.cmd == code } ?: YYYYMMDD
            }
        }
    }

    /**
     * cmd is the setting code and desc gives its payload size and range. The codes are not
     * contiguous: 0x81 to 0x8c, then 0x90 to 0x94.
     */
    enum class Command(val cmd: Int, val desc: String) {
        Brightness(0x81, "1 byte\t0x00 ~ 0x64"),
        BedtimeStatus(0x82, "1 byte  0x00: Off 0x01: On"),
        Bedtime1DurationStart(0x83, "2 bytes 1st byte: Hour 2nd byte: Minute"),
        Bedtime1DurationEnd(0x84, "2 bytes 1st byte: Hour 2nd byte: Minute"),
        Bedtime2DurationStart(0x90, "2 bytes 1st byte: Hour 2nd byte: Minute"),
        Bedtime2DurationEnd(0x91, "2 bytes 1st byte: Hour 2nd byte: Minute"),
        Bedtime3DurationStart(0x92, "2 bytes 1st byte: Hour 2nd byte: Minute"),
        Bedtime3DurationEnd(0x93, "2 bytes 1st byte: Hour 2nd byte: Minute"),
        ActiveBedtime(0x94, "1 byte: 0x01: 1st Bed Time is Active,  0x02: 2nd Bed Time is Active, 0x04: 3rd Bed Time is Active"),

        BedtimeBrightness(0x85, "1 byte\t0x00 ~ 0x64"),

        ClockTheme(0x86, "1 byte Index scope: 1 ~ 8"),

        TimeSync(0x87, "1 byte 0x00: No Auto Sync 0x01: DAB 0x02: Mobile Phone"),
        TimeStamp(
            0x88,
            "8 byte Mobile time stamp in little endian. Can be ignored if time sync is not 0x02(Mobile Phone)"
        ),

        TimeFormat(0x89, "1 byte 0x01: 12-hour clock system 0x02: 24-hour clock system"),
        DateFormat(0x8a, "1 byte 0x01: yyyy-mm-dd 0x02: dd-mm-yyyy"),

        Language(
            0x8b,
            "1 byte 0x01 English 0x02 French 0x03 Spanish 0x04 Portuguese 0x05 German 0x06 Italian......"
        ),

        LanguageScope(0x8c, "N byte Language index list. (Option)");

        companion object {
            @JvmStatic
            fun getCommandByCode(index: Int): Command {
                // An unknown code resolves to Brightness, so callers that dispatch on the result
                // treat it as a brightness setting.
                return entries.find { it.cmd == index } ?: Brightness
            }
        }
    }

    enum class Language(val lan: Int, val code: String) {
        English(0x01, "EN"),
        French(0x02, "FR"),
        Spanish(0x03, "ES"),
        Portuguese(0x04, "PT"),
        German(0x05, "DE"),
        Italian(0x06, "IT"),
        Dutch(0x07, "NL"),
        Norwegian(0x08, "NB"),
        Finnish(0x09, "FI"),
        Russian(0x0A, "RU"),
        Swedish(0x0B, "SV"),
        Polish(0x0C, "PL"),
        Slovak(0x0D, "SK"),
        Danish(0x0E, "DA"),
        Arabian(0x0F, "AR"),
        Japanese(0x10, "JA"),
        Korean(0x11, "KO"),
        TraditionalChinese(0x12, "TW"),
        SimplifiedChinese(0x13, "ZH"),
        Bahasa(0x14, "IN"),
        BrazilianPortuguese(0x15, "PTBR"),
        MexicanSpanish(0x16, "ESMX"),
        Hebrew(0x17, "HE");

        companion object {
            @JvmStatic
            fun getLanByCode(code: Int): Language {
                // Unknown indexes become English.
                return entries.find { it.lan == code } ?: English
            }

            // Each language index is encoded as two hex characters.
            @JvmStatic
            fun getLanguageList(lan: String?): MutableList<Language> {
                val languageList = mutableListOf<Language>()

                if (lan == null) return languageList

                // For example, "0103" splits into "01" and "03", which give English and Spanish.
                // An odd-length string leaves a one-character last chunk, parsed as a single
                // digit. An empty string yields an empty list, and duplicates and order are kept.
                val splitLan = lan.chunked(2)

                splitLan.forEach { item ->
                    val hex = item.toInt(16)
                    languageList.add(getLanByCode(hex))
                }

                // Returns a new list, not the one built above.
                return languageList.toList().toMutableList()
            }

            @JvmStatic
            fun getDefaultList(): MutableList<Language> = entries.toMutableList()
        }
    }

    /**
     * Hour and minute are stored as given, with no range check.
     */
    data class Timee(var hour: Int, var minute: Int) : Serializable

    override fun toString(): String {
        // Lists every field, so any added field needs adding here too.
        return "ScreenDisplayInfo(isBedtimeActive=$isBedtimeActive, displayBrightness=$displayBrightness, bedtimeBrightness=$bedtimeBrightness, bedtime1DurationStart=$bedtime1DurationStart, bedtime1DurationEnd=$bedtime1DurationEnd, bedtime2DurationStart=$bedtime2DurationStart, bedtime2DurationEnd=$bedtime2DurationEnd, bedtime3DurationStart=$bedtime3DurationStart, bedtime3DurationEnd=$bedtime3DurationEnd, activeBedTime=$activeBedTime, clockTheme=$clockTheme, timeSync=$timeSync, timeFormat=$timeFormat, dateFormat=$dateFormat, language=$language, languageScopeList=$languageScopeList)"
    }

}
