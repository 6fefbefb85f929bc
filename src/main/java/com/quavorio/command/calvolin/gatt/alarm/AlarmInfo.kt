/*
 * Holds an alarm setting and a list of alarms that can be serialized, together with the enums that
 * name token codes, repeat types and sounds. It also parses hex-string payloads into those
 * objects. parseAlarmList walks length-prefixed records and passes each record body to parseAlarm.
 * parseAlarm splits the body into tokens with ByteUtils.splitPayload, maps each token's leading
 * two hex characters through Command.getCommandByCode, and fills the matching Alarm field.
 * parseAlarmSetting reads the same token format after a leading sub-command byte. None of the
 * parsers write setting or alarmList; they return new objects and the caller decides where the
 * results go.
 */
package com.quavorio.command.calvolin.gatt.alarm

import bluetooth.ByteUtils
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import java.io.Serializable
import kotlin.random.Random

class AlarmInfo : Serializable {
    companion object {
        const val TAG = "TAG_AlarmInfo"

        private const val serialVersionUID = -7998938991360664513L
    }

    var setting: Setting? = null

    /**
     * The parse methods build their own lists and never add to this one, so it stays empty until a
     * caller assigns or fills it.
     */
    var alarmList: MutableList<Alarm>? = mutableListOf()

    class Alarm : Serializable {
        var alarmID: Int? = null
        var alarmTime: Timee? = null
        var isActiveAlarm: Boolean? = false
        var lightStartAt: Timee? = null
        var isLightActive: Boolean? = false
        var repeatType: RepeatType? = null
        // Holds a seven-character string of '0' and '1' as produced by getCustomWeekday from a
        // CustomRepeatDay token.
        var customRepeatTypeValue: String? = "0000000"
        var wakeupSound: WakeupSound? = null
        var isSunRise: Boolean? = false
        var volume: Int? = 0

        // Timee and WakeupSound are data classes, so copy() gives the clone its own instances.
        // Changing copy.alarmTime.hour therefore leaves the source alarm untouched. Enum and
        // primitive fields are shared as values.
        fun deepCopy(): Alarm {
            return Alarm().also {
                it.alarmID = this.alarmID
                it.alarmTime = this.alarmTime?.copy()
                it.isActiveAlarm = this.isActiveAlarm
                it.lightStartAt = this.lightStartAt?.copy()
                it.isLightActive = this.isLightActive
                it.repeatType = this.repeatType
                it.customRepeatTypeValue = this.customRepeatTypeValue
                it.wakeupSound = this.wakeupSound?.copy()
                it.isSunRise = this.isSunRise
                it.volume = this.volume
            }
        }

        // Equality depends only on alarmID, so two alarms with the same ID but different times or
        // sounds are equal, and two alarms whose IDs are both null are equal too. List
        // contains/remove and sets treat such alarms as one.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Alarm

            if (alarmID != other.alarmID) return false

            return true
        }

        // Matches equals by hashing only alarmID, with a null ID hashing to 0.
        override fun hashCode(): Int {
            return alarmID?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Alarm(alarmID=$alarmID, alarmTime=$alarmTime, isActiveAlarm=$isActiveAlarm, lightStartAt=$lightStartAt, isLightActive=$isLightActive, repeatType=$repeatType, customRepeatTypeValue=$customRepeatTypeValue, wakeupSound=$wakeupSound, isSunRise=$isSunRise, volume=$volume)"
        }

        companion object {
            private const val MAX_ID_BYTE_LENGTH = 4

            // Builds an ID of at most 4 characters from a digest of the current time and a random number
            @JvmStatic
            fun geneAlarmID(): String {
                // The random suffix in the range 1 to 9999 keeps two calls in the same millisecond
                // from feeding the same input to the digest.
                var idProvider = "" + System.currentTimeMillis() + Random.nextInt(1, 10000)
                var newId = Tools.digestUpperHex(idProvider) ?: ""
                // A null digest becomes "", which falls back to the millisecond timestamp; that
                // value is then cut to its first four digits below.
                if (newId.isBlank()) {
                    newId = System.currentTimeMillis().toString()
                }
                if (newId.length > MAX_ID_BYTE_LENGTH) {
                    newId = newId.substring(0, MAX_ID_BYTE_LENGTH)
                }
                // replace swaps every "00" pair, not just the leading one. For example, "00A3"
                // becomes "01A3" and "0000" becomes "0101", so the result never starts with "00".
                if ((newId.length >= 2) && (("00" == newId.substring(0, 2)))) {
                    newId = newId.replace("00", "01")
                }
                return newId
            }
        }
    }

    data class WakeupSound(val type: SoundType, val index: Int) : Serializable

    /**
     * hour and minute are var while second is val, so callers can edit the first two on an
     * instance; deepCopy relies on copy() to keep such edits from being shared.
     */
    data class Timee(var hour: Int, var minute: Int, val second: Int) : Serializable

    class Setting : Serializable {
        var snoozeStatus: Boolean? = false

        override fun toString(): String {
            return "Setting(snoozeStatus=$snoozeStatus)"
        }
    }

    enum class SoundType(val code: Int, val desc: String) {
        PresetRadioStation(1, "PresetRadioStation"),
        RingTone(2, "RingTone");

        companion object {
            fun findByCode(code: Int): SoundType {
                // Any code other than 1 or 2 falls back to PresetRadioStation rather than failing.
                return SoundType.entries.find { it.code == code } ?: PresetRadioStation
            }
        }
    }

    enum class AlarmType(val code: Int, val desc: String) {
        Sunrise(1, "Sunrise"),
        Normal(2, "Normal");

        companion object {
            @JvmStatic
            fun getTypeByCode(code: Int): AlarmType {
                return AlarmType.entries.find { it.code == code } ?: Sunrise
            }
        }
    }

    /**
     * Only Custom sets value, defaulting to seven '0' characters; the other entries leave it null.
     */
    enum class RepeatType(val code: Int, var value: String? = null, val desc: String) {
        EveryDay(1, desc = "Everyday"),
        Once(2, desc = "Once"),
        Weekday(3, desc = "Weekday"),
        Weekend(4, desc = "Weekend"),
        Custom(193, "0000000", "Custom");

        override fun toString(): String {
            return "RepeatType(code=$code, value=$value, desc='$desc')"
        }

        companion object {
            @JvmStatic
            fun getTypeByCode(code: Int): RepeatType {
                // Codes 1 to 4 and 193 map directly, and any other code yields EveryDay.
                return RepeatType.entries.find { it.code == code } ?: EveryDay
            }
        }
    }

    enum class RequestType(val type: Byte, val desc: String) {
        AlarmList(0, "request all alarms."),
        Alarm(1, "request alarm with specified Alarm ID."),
        AlarmSetting(2, "request alarm global settings.");

        companion object {
            @JvmStatic
            fun getRequestType(type: Int): RequestType {
                // The int is narrowed to a byte before comparing, so 256 becomes 0 and matches
                // AlarmList; unmatched values also yield AlarmList.
                return RequestType.entries.find { it.type == type.toByte() } ?: AlarmList
            }
        }
    }

    enum class WeekDay(val code: Int, val desc: String) {
        Sunday(0, "Sunday"),
        Monday(1, "Monday"),
        Tuesday(2, "Tuesday"),
        Wednesday(3, "Wednesday"),
        Thursday(4, "Thursday"),
        Friday(5, "Friday"),
        Saturday(6, "Saturday")
    }

    enum class Functionality(val code: Int, val desc: String) {
        CreateAlarm(193, "Create Alarm"),
        UpdateAlarm(194, "Update Alarm"),
        RemoveAlarm(195, "Remove Alarm"),
        TurnOnTime(196, "Turn on Time Display on Device"),
        TurnOffTime(197, "Turn off Time Display on Device"),
        SetLightBeginning(198, " Set Light beginning");

        companion object {
            @JvmStatic
            fun getByCode(code: Int): Functionality {
                return Functionality.entries.find { it.code == code } ?: CreateAlarm
            }
        }
    }

    enum class AmbientAudio(val code: Int, val desc: String) {
        Forest(1, "Forest"),
        Rain(2, "Rain"),
        Ocean(3, "Ocean");
    }

    enum class RingTone(val code: Int, val desc: String) {
        Daybreak(1, "Daybreak"),
        Sunbeam(2, "Sunbeam"),
        SoftChimes(3, "Soft Chimes"),
        Forest(4, "Forest"),
        Buzzer(5, "Buzzer");
    }

    /**
     * cmd is the token code that opens each token in a payload. All Functionality entries share
     * cmd 0x71 and differ only in value, while the field tokens carry a null value.
     */
    enum class Command(val cmd: Int, val value: Int?, val desc: String) {
        FunctionalityCreate(0x71, 0xC1, "1 bytes : Create Alarm."),
        FunctionalityUpdate(0x71.toInt(), 0xC2.toInt(), "1 bytes : Update Alarm."),
        FunctionalityRemove(0x71, 0xC3, "1 bytes : Remove Alarm."),
        FunctionalityPreviewVolume(0x71, 0xC4, "1 bytes : Preview Volume."),
        FunctionalityPlayDemo(0x71, 0xC5, "1 bytes : Play Demo (with Wake-up sound)."),
        FunctionalityUpdateSetting(0x71, 0xC6, "1 bytes : Update Alarm Global Setting."),
        FunctionalityStopPlayDemo(0x71, 0xC7, "1 bytes : Stop play Demo (with Wake-up sound)."),
        ID(0x72, null, "2 bytes Unique ID Generated by App."),
        Type(0x73, null, "2 bytes Unique ID Generated by App."),
        RepeatType(0x74, null, "2 bytes Unique ID Generated by App."),
        CustomRepeatDay(0x75, null, "2 bytes Unique ID Generated by App."),
        Time(0x76, null, "2 bytes Unique ID Generated by App."),
        IsSunrise(0x77, null, "2 bytes Unique ID Generated by App."),
        IsActive(0x78, null, "2 bytes Unique ID Generated by App."),
        Volume(0x79, null, "2 bytes Unique ID Generated by App."),
        WakeupSound(0x7A, null, "2 bytes WakeupSound"),
        LightStartsAt(0x7C, null, "3 bytes 1st byte: hour 2nd byte: minute 3rd byte: second."),
        LightStatus(0x7D, null, "1 byte 0x00: off 0x01: on"),
        SnoozeStatus(0x7E, null, "1 byte 0x00: off 0x01: on");

        companion object {
            @JvmStatic
            fun getCommandByCode(code: Int): Command {
                // Matches only on cmd, so any 0x71 token resolves to FunctionalityCreate, the
                // first entry with that code. Unknown codes also fall back to FunctionalityCreate,
                // which the parsers' when blocks ignore.
                return entries.find { it.cmd == code } ?: FunctionalityCreate
            }
        }
    }

    private fun getWakeupSound(tokenValue: String?): WakeupSound? {
        // Needs at least four characters: the first two give the sound type through findByCode and
        // the next two give the index. Shorter or null input yields null.
        if ((tokenValue == null) || (tokenValue.length < 4)) return null
        val sound = tokenValue.substring(0, 2).toInt()
        val index = tokenValue.substring(2, 4).toInt()
        return WakeupSound(SoundType.findByCode(sound), index)
    }

    private fun getTimee(tokenValue: String?): Timee? {
        // Reads three hex pairs as hour, minute and second. For example, "071E00" gives Timee(7,
        // 30, 0). Input under six characters, or null, yields null, and characters past the sixth
        // are ignored.
        if ((tokenValue == null) || (tokenValue.length < 6)) return null
        val h = tokenValue.substring(0, 2).toInt(16)
        val m = tokenValue.substring(2, 4).toInt(16)
        val s = tokenValue.substring(4, 6).toInt(16)
        return Timee(h, m, s)
    }

    // Hex value to the first 7 bits of its 8-bit binary form
    private fun getCustomWeekday(tokenValue: String): String {
        // For example, "7F" gives 127, which pads to "01111111" and is cut to "0111111". A value
        // above 0xFF pads to more than eight digits, so the seven characters kept are its highest
        // bits.
        val value = tokenValue.toInt(16)
        val bitValue = value.toPaddedBinaryString()
        return bitValue.trim().substring(0, 7)
    }

    /**
     * Fills a fresh Alarm token by token. Fields with no token keep their defaults, and a repeated
     * token overwrites the earlier one.
     */
    private fun parseAlarm(payload: String): Alarm? {

        val alarm = Alarm()
        var receivedPayload = payload
        // Any exception stops parsing and returns null, so a partly parsed alarm is never
        // returned.
        try {
            while (receivedPayload.length > 0) {
                // The code is taken from the unsplit payload before splitPayload advances it, so
                // it belongs to the token whose value is read next.
                val commandHex = receivedPayload.substring(0, 2)
                val splitPayload = ByteUtils.splitPayload(receivedPayload)
                val tokenValue: String? = splitPayload[0]
                receivedPayload = splitPayload[1] ?: ""
                // The remainder has already been advanced, so skipping an empty value still moves
                // the loop forward.
                if (tokenValue.isNullOrEmpty()) continue
                val commandDecimal = commandHex.toInt(16)
                val command = Command.getCommandByCode(commandDecimal)

                DebugLog2.debug(TAG) { "parseAlarm command:${command}, tokenValue:${tokenValue}" }
                // Codes not listed here, including all 0x71 functionality codes, are passed over
                // without error.
                when (command) {
                    Command.ID -> {
                        alarm.alarmID = ByteUtils.parseLeShort(tokenValue)
                    }

                    Command.Time -> alarm.alarmTime = getTimee(tokenValue)
                    // Only a value of exactly 1 counts as true; "00", "02" or "FF" all give false.
                    // The same holds for LightStatus and IsSunrise.
                    Command.IsActive -> alarm.isActiveAlarm =
                        tokenValue.toInt(16) == 1

                    Command.LightStartsAt -> alarm.lightStartAt = getTimee(tokenValue)
                    Command.LightStatus -> alarm.isLightActive =
                        tokenValue.toInt(16) == 1

                    Command.RepeatType -> alarm.repeatType =
                        RepeatType.getTypeByCode(tokenValue.toInt(16))

                    Command.CustomRepeatDay -> alarm.customRepeatTypeValue =
                        getCustomWeekday(tokenValue)

                    Command.WakeupSound -> alarm.wakeupSound = getWakeupSound(tokenValue)
                    Command.IsSunrise -> alarm.isSunRise =
                        tokenValue.toInt(16) == 1

                    // Read as hex, so "32" becomes volume 50.
                    Command.Volume -> alarm.volume = tokenValue.toInt(16)
                    else -> {}
                }

            }
        } catch (e: Exception) {
            DebugLog2.error(TAG) { "ALARM_RELATED parseAlarm exception:${e.message}" }
            return null
        }
        DebugLog2.debug(TAG) { "ALARM_RELATED parseAlarm alarm:${alarm}" }
        return alarm
    }

    /**
     * Returns whatever alarms were decoded, possibly none; an empty input gives an empty list.
     */
    fun parseAlarmList(receivedPayload: String): MutableList<Alarm> {
        // Each alarm: [len1][tn1][tv1]…[tnN][tvN], [len1] is the byte length of the token names and values
        var payloadLength: Int
        var unprocessedPayload = receivedPayload
        var alarmList: MutableList<Alarm> = ArrayList()

        while (unprocessedPayload.isNotEmpty()) {
            if (unprocessedPayload == "") break
            // The first byte is the record body length in bytes. For example, "05" means the next
            // ten hex characters belong to this alarm.
            payloadLength = unprocessedPayload.substring(0, 2).toInt(16)
            DebugLog2.info(TAG) { "ALARM_RELATED parseAlarmList unprocessedPayload 0:${unprocessedPayload}" }
            DebugLog2.debug(TAG) { "ALARM_RELATED parseAlarmList unprocessedPayload length: $payloadLength" }

            // For a length of 5, this gives 2 * (1 + 5) = 12, so the body is characters 2 to 11
            // and the next record starts at 12.
            val hexStringLength =
                2 * (1 + payloadLength) // 2 hex chars for [len1] plus 2 hex chars per byte

            // A truncated last record ends the loop, and alarms parsed before it are still
            // returned.
            if (hexStringLength > unprocessedPayload.length) {
                DebugLog2.debug(TAG) { "ALARM_RELATED parseAlarmList -1:${unprocessedPayload.length},hexStringLength=$hexStringLength" }
                break
            }
            val currentPayload = unprocessedPayload.substring(2, hexStringLength)
            DebugLog2.info(TAG) { "ALARM_RELATED parseAlarmList currentPayload: $currentPayload" }
            val alarm = parseAlarm(currentPayload)
            // A record that fails to parse is dropped, but later records are still read because
            // the offset advances anyway.
            alarm?.let { alarmList.add(it) }

            unprocessedPayload =
                if (hexStringLength < unprocessedPayload.length) unprocessedPayload.substring(
                    hexStringLength
                ) else ""
            DebugLog2.info(TAG) { "ALARM_RELATED parseAlarmList unprocessedPayload 1:${unprocessedPayload}" }
        }

        DebugLog2.debug(TAG) { "ALARM_RELATED parseAlarmList:${alarmList}" }
        return alarmList
    }

    /**
     * Needs at least two characters, since substring(0, 2) throws on shorter input. Unlike
     * parseAlarm, no exception is caught here.
     */
    fun parseAlarmSetting(receivedPayload: String): Setting? {
        var unProcessedPayload = receivedPayload
        val subCommandDecimal = receivedPayload.substring(0, 2).toInt(16)
        // A leading zero byte means no settings follow, so null is returned instead of a default
        // Setting.
        if (subCommandDecimal == 0) return null

        unProcessedPayload = unProcessedPayload.substring(2)
        DebugLog2.debug(TAG) { "ALARM_RELATED parseAlarmSetting :${unProcessedPayload}" }
        var setting: Setting = Setting()
        while (!unProcessedPayload.isNullOrEmpty()) {
            val commandHex = unProcessedPayload.substring(0, 2)
            val splitPayload = ByteUtils.splitPayload(unProcessedPayload)
            val tokenValue: String? = splitPayload[0]
            unProcessedPayload = splitPayload[1] ?: ""
            if (tokenValue.isNullOrEmpty()) continue
            val commandDecimal = commandHex.toInt(16)
            val command = Command.getCommandByCode(commandDecimal)

            DebugLog2.debug(TAG) { "ALARM_RELATED parseAlarmSetting command:${command}, tokenValue:${tokenValue}" }
            // Only SnoozeStatus is read; other codes are consumed and ignored, and snoozeStatus
            // stays false if that token never appears.
            when (command) {
                Command.SnoozeStatus -> {
                    setting.snoozeStatus = tokenValue.toInt(16) == 1
                }

                else -> {}
            }
        }

        DebugLog2.debug(TAG) { "ALARM_RELATED parseAlarmSetting: ${setting}" }
        return setting
    }

    private fun Int.toPaddedBinaryString(): String {
        // %8s left-pads with spaces to width 8, which then become zeros, so 5 gives "00000101".
        // Values needing more bits come out longer, and negatives give 32 digits.
        return String.format("%8s", Integer.toBinaryString(this)).replace(' ', '0')
    }

    override fun toString(): String {
        // toList() prints a snapshot of the list's elements, and a null list prints as null.
        return "AlarmInfo(setting=$setting, alarmList=${alarmList?.toList()})"
    }
}
