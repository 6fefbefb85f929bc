/*
 * Models a radio's settings, stations and state as exchanged with a device in hex-encoded
 * tag/length/value payloads. The nested enums map protocol codes to commands, radio types, play
 * states and request types. Setting and Station hold the decoded values. parseRadioConfig and
 * parseStationList take hex strings, strip a leading length byte, and walk the tokens with
 * ByteUtils.splitPayload, dispatching on each two-hex-digit tag through Command.getCommandByCode.
 * In the other direction, Station builds byte arrays of tagged fields for outgoing commands, and
 * each level's deepCopy copies its own fields and the nested objects beneath it.
 */
package com.quavorio.command.calvolin.gatt.radio

import android.util.Log
import bluetooth.ByteUtils
import ble.bytes.HexUtils
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Container for one snapshot of radio state; Setting and Station implement Serializable and enums
 * serialize by name, so the whole object graph can be serialized together.
 */
class RadioInfo : Serializable {
    companion object {
        private const val TAG = "RadioInfoTAG"
        /**
         * UTF-8 byte budget that cut2MaxLength enforces, matching the 32-byte StationName field.
         */
        const val MAX_STATION_NAME_BYTE_LENGTH = 32

    }

    /**
     * cmd is the tag byte on the wire; value is non-null only for the 0x71 functionality
     * sub-commands, which all share one tag and differ by their sub-code, and desc records each
     * field's payload format.
     */
    enum class Command(val cmd: Int, val value: Int?, val desc: String) {

        FunctionalityScan(0x71, 0xC1, "1 byte 0xC1: Scan to find all as specified Radio Type."),
        FunctionalityStopScan(0x71, 0xC2, "1 byte 0xC2: Stop Scan."),
        FunctionalityActiveStation(
            0x71,
            0xC3,
            "1 byte 0xC3: Set Active Station. Must with station’s frequency."
        ),
        FunctionalityRemoveStation(0x71, 0xC4, "1 byte 0xC4: Remove Station. Must with station’s frequency."),
        FunctionalityUpdateStation(
            0x71,
            0xC5,
            "1 byte 0xC5: Update preset station status/index. Must with station’s frequency."
        ),
        FunctionalityScanResult(0x71, 0xC6, "1 byte 0xC6: Return Scan Result."),
        FunctionalityPlay(0x71, 0xC7, "1 byte 0xC7: Play."),
        FunctionalityStop(0x71, 0xC8, "1 byte 0xC8: Stop."),
        FunctionalitySwitchRadioType(0x71, 0xC9, "1 byte Switch Radio Type."),
        FunctionalityPreviousStation(0x71, 0xCA, "1 byte 0xCA: Previous Station."),
        FunctionalityNextStation(0x71, 0xCB, "1 byte 0xCB: Next Station"),
        FunctionalityCurrentRadioList(0x71, 0xCC, "1 byte 0xCC: Get Current Radio List"),
        RadioType(0x72, null, "1 byte	0x05: FM Radio 0x06: DAB Radio"),
        StationFrequency(0x73, null, "4 byte Int value in little endian. Unit is MHZ"),
        StationName(0x74, null, "32 byte UTF-8, max 32 bytes."),
        IsPresetStation(0x75, null, "1 byte 0x0: false 0x1: true"),
        PresetStationIndex(0x76, null, "1 byte Preset Station Index. Scope [1, 100]"),
        IsActiveStation(0x77, null, "1 byte 0x0: false 0x1: true"),
        DABRadioStationID(0x78, null, "4 byte DAB Radio Station ID"),
        PlayState(0x79, null, "1 byte 0xC7: Playing 0xC8: Stop"),
        StartingRadioFrequency(0x81, null, "4 byte Int value, start value of radio frequency range"),
        EndingRadioFrequency(0x82, null, "4 byte Int value, end value of radio frequency range"),
        SeekStep(0x83, null, "4 byte Int value in little endian. Unit is MHZ."),
        ManualSeekStep(0x84, null, "4 byte Int value in little endian. Unit is MHZ."),
        IsScanBefore(0x85, null, "1 byte 0x00: false 0x01: true"),
        StationScanStatus(
            0x86,
            null,
            "1 byte, 0x00:Never scanned, 0x01:scanned and has some stations, 0x02: scanned and no stations"
        );

        companion object {
            /**
             * Returns the first entry with a matching tag, or null; for 0x71 this is always
             * FunctionalityScan because entries are searched in declaration order, so the
             * two-argument overload is needed to pick a specific functionality.
             */
            @JvmStatic
            fun getCommandByCode(code: Int) = entries.find { it.cmd == code }

            /**
             * Matches tag and sub-code together; entries whose value is null can never match,
             * because subCode is a non-null Int.
             */
            @JvmStatic
            fun getCommandByCode(code: Int, subCode: Int) =
                entries.find { it.cmd == code && it.value == subCode }
        }
    }

    /**
     * code is a Byte so it can be placed directly into byteArrayOf when Station encodes the radio
     * type.
     */
    enum class Type(val code: Byte, val desc: String) {
        FMRadio(0x05, "1 byte 0x05: FM Radio"),
        DABRadio(0x06, "1 byte 0x06: DAB Radio");

        companion object {
            /**
             * The argument is narrowed to a Byte before comparing, so only its low 8 bits count:
             * 0x105 becomes 0x05 and matches FMRadio; unknown codes give null.
             */
            @JvmStatic
            fun getTypeBy(code: Int) = entries.find { it.code == code.toByte() }
        }
    }

    /**
     * The state codes 0xC7 and 0xC8 are the same numbers as the Play and Stop functionality
     * sub-codes.
     */
    enum class State(val code: Int, val desc: String) {
        Playing(0xC7, "1 byte 0xC7: Playing"),
        Stopped(0xC8, "1 byte 0xC8: Stopped");

        companion object {
            @JvmStatic
            fun getStateBy(value: Int) = entries.find { it.code == value }
        }
    }

    enum class RequestType(val type: Int, val desc: String) {
        AllPreset(0x00, "request all preset Radio FM and DAB."),
        FMPreset(0x01, "request all preset Radio FM."),
        DABPreset(0x02, "request all preset Radio DAB."),
        RadioSetting(0x03, "request radio settings."),
        LastStation(0x04, "request last FM Radio or DAB"),
        DeviceNotify(0xFF, "device push/or scan result.");

        companion object {
            /**
             * Never returns null: both a null type and an unmatched one such as 0x05 fall back to
             * AllPreset.
             */
            @JvmStatic
            fun getRequestType(type: Int?) =
                if (type != null) entries.find { it.type == type } ?: AllPreset else AllPreset
        }
    }

    /**
     * Radio range settings filled by parseRadioConfig; a null field means the payload carried no
     * such tag, except isScannedBefore, which starts as false.
     */
    class Setting : Serializable {
        var manualSeekStep: Float? = null

        var seekStep: Float? = null

        var startFrequency: Float? = null

        var endFrequency: Float? = null

        var isScannedBefore: Boolean? = false

        /**
         * Every field holds an immutable boxed value, so assigning each field gives an independent
         * copy.
         */
        fun deepCopy(): Setting {
            val deepCopy = Setting()
            deepCopy.manualSeekStep = this.manualSeekStep
            deepCopy.seekStep = this.seekStep
            deepCopy.startFrequency = this.startFrequency
            deepCopy.endFrequency = this.endFrequency
            deepCopy.isScannedBefore = this.isScannedBefore
            return deepCopy
        }

        override fun toString(): String {
            return "Setting(manualSeekStep=$manualSeekStep, seekStep=$seekStep, startFrequency=$startFrequency, endFrequency=$endFrequency, isScannedBefore=$isScannedBefore)"
        }

    }

    /**
     * One radio station as decoded by parseStation or prepared for sending; fields left null are
     * omitted when the station is encoded.
     */
    class Station : Serializable {

        companion object {
            /**
             * Produces six bytes: tag 0x73, length 4, then the int in little-endian order; for
             * example 98500 (0x000180C4) becomes 73 04 C4 80 01 00.
             */
            fun intFrequencyBytes(value: Int): ByteArray {
                val valueBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(value)
                    .array()
                val commandBytes = byteArrayOf(
                    Command.StationFrequency.cmd.toByte(),  // 0x73
                    0x04 // length
                )
                return ByteUtils.concatBytes(commandBytes, valueBytes)
            }

            /**
             * Same tag and length header as intFrequencyBytes, but the four value bytes are the
             * IEEE 754 float bits in little-endian order.
             */
            fun floatFrequencyBytes(value: Float): ByteArray {

                val valueBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                    .putFloat(value)
                    .array()
                val commandBytes = byteArrayOf(
                    Command.StationFrequency.cmd.toByte(),  // 0x73
                    0x04 // length
                )

                return ByteUtils.concatBytes(commandBytes, valueBytes)
            }

            @JvmStatic
            fun frequencyBytes(value: Float) = floatFrequencyBytes(value);

            @JvmStatic
            fun frequencyBytes(value: Int) = intFrequencyBytes(value);

        }

        /**
         * Identifier sent under the DAB station ID tag.
         */
        var stationID: Int? = null

        var stationName: String? = null

        var isActive: Boolean? = false

        /**
         * Defaults to -1 rather than null, so infoBytes and presetInfoBytes write an index byte
         * even when none was set (-1 narrows to 0xFF).
         */
        var stationIndex: Int? = -1

        var isPreset: Boolean? = false

        var frequency: Float? = null

        var state: State? = null

        var radioType: Type? = null
        var stationScanStatus: Int? = null

        /**
         * Only this object's radioType is checked: for FM stations only frequency is compared,
         * while for any other or unset type only stationName is compared, and a null name on this
         * object matches any station of the same class.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as Station

            if (radioType == Type.FMRadio) {
                if (frequency != other.frequency) return false
            } else {
                if (stationName != null && stationName != other.stationName) return false
            }

            return true
        }

        /**
         * Hashes the same field that equals compares, chosen by radioType in the same way.
         */
        override fun hashCode(): Int {
            if (radioType == Type.FMRadio) {
                return frequency?.hashCode() ?: 0
            }
            return stationName?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Station(stationID=$stationID, stationName=$stationName, isActive=$isActive, stationIndex=$stationIndex, isPreset=$isPreset, frequency=$frequency, state=$state, radioType=$radioType, stationScanStatus=$stationScanStatus)"
        }

        /**
         * All fields are immutable values or enum constants, so copying the references is enough.
         */
        fun deepCopy(): Station {
            val deepCopy = Station()
            deepCopy.stationID = this.stationID
            deepCopy.stationName = this.stationName
            deepCopy.isActive = this.isActive
            deepCopy.stationIndex = this.stationIndex
            deepCopy.isPreset = this.isPreset
            deepCopy.frequency = this.frequency
            deepCopy.state = this.state
            deepCopy.radioType = this.radioType
            deepCopy.stationScanStatus = this.stationScanStatus
            return deepCopy
        }

        /**
         * Appends tagged fields in a fixed order, namely frequency, preset index, preset flag,
         * active flag, station ID and radio type, and skips any null field. Frequency is
         * multiplied by 1000 and truncated to an Int, so 98.5f is sent as 98500; booleans become
         * one byte, 1 or 0.
         */
        fun infoBytes(): ByteArray {
            var cmd = byteArrayOf()
            frequency?.let {
                cmd = ByteUtils.concatBytes(
                    cmd, frequencyBytes((it * 1000).toInt())
                )
            }
            stationIndex?.let {
                cmd = ByteUtils.appendCommand(
                    cmd, Command.PresetStationIndex.cmd.toByte(), byteArrayOf(it.toByte())
                )
            }
            isPreset?.let {
                cmd = ByteUtils.appendCommand(
                    cmd, Command.IsPresetStation.cmd.toByte(), byteArrayOf((if (it) 1 else 0).toByte())
                )
            }
            isActive?.let {
                cmd = ByteUtils.appendCommand(
                    cmd, Command.IsActiveStation.cmd.toByte(), byteArrayOf((if (it) 1 else 0).toByte())
                )
            }

            stationID?.let {
                cmd = ByteUtils.appendCommand(
                    cmd, Command.DABRadioStationID.cmd.toByte(), ByteUtils.intToBytes(it)
                )
            }

            radioType?.let {
                cmd = ByteUtils.appendCommand(
                    cmd, Command.RadioType.cmd.toByte(), byteArrayOf(it.code)
                )
            }
            return cmd
        }

        /**
         * Encodes only the preset index and preset flag, the fields that describe a station's
         * preset status.
         */
        fun presetInfoBytes(): ByteArray {
            var cmd = byteArrayOf()
            stationIndex?.let {
                cmd = ByteUtils.appendCommand(
                    cmd, Command.PresetStationIndex.cmd.toByte(), byteArrayOf(it.toByte())
                )
            }
            isPreset?.let {
                cmd = ByteUtils.appendCommand(
                    cmd,
                    Command.IsPresetStation.cmd.toByte(),
                    byteArrayOf((if (it) 1 else 0).toByte())
                )
            }
            return cmd
        }

        /**
         * Sends the radio type first, then one identifying field: the frequency for FM, or
         * otherwise the station ID, including when radioType is null.
         */
        fun activeStationInfoBytes(): ByteArray {
            var cmd = byteArrayOf()
            radioType?.let {
                cmd = ByteUtils.appendCommand(
                    cmd, Command.RadioType.cmd.toByte(), byteArrayOf(it.code)
                )
            }


            if (Type.FMRadio == radioType) {
                frequency?.let {
                    // Calls intFrequencyBytes directly, so the frequency is sent as the scaled
                    // integer, for example 87.5f becomes 87500.
                    cmd = ByteUtils.concatBytes(
                        cmd, intFrequencyBytes((it * 1000).toInt())
                    )
                }
            } else {
                stationID?.let {
                    cmd = ByteUtils.appendCommand(
                        cmd, Command.DABRadioStationID.cmd.toByte(), ByteUtils.intToBytes(it)
                    )
                }
            }
            return cmd
        }

    }



    /**
     * Parses a little-endian float from the hex string with parseLeFloat and truncates it to two
     * decimals.
     */
    private fun frequencyValue(value: String): Float {
        return ByteUtils.truncateToTwoDecimals(ByteUtils.parseLeFloat(value));
    }

    /**
     * Like frequencyValue but uses the scaled parser; parseStation uses it for station
     * frequencies.
     */
    private fun frequencyValue2(value: String): Float {
        return ByteUtils.truncateToTwoDecimals(ByteUtils.parseLeFloatScaled(value));
    }

    /**
     * The first two hex characters are a length byte, and zero yields null. Any other value is not
     * used to bound parsing: the rest of the string is read in full.
     */
    fun parseRadioConfig (receivedPayload : String) : Setting? {
        val payLoadLength = receivedPayload.substring(0,2).toInt(16)
        if(payLoadLength == 0){
            return  null
        }
        var settingPayload = receivedPayload.substring(2)
        val setting = Setting()
        Log.d(TAG, "parseRadioConfig :$settingPayload" )
        // Each pass takes the leading two hex characters as the tag; splitPayload returns the
        // token value and the remainder, and the remainder is stored before the empty-value check,
        // so an empty value just moves on to the next token.
        while (settingPayload.isNotEmpty()) {
            // 1) Command code
            val command = settingPayload.substring(0, 2)
            val parts =  ByteUtils.splitPayload(settingPayload)
            val tokenValue = parts[0]
            settingPayload = parts[1] ?: ""
            if(tokenValue.isNullOrEmpty()){
                continue
            }
            // The single-argument lookup maps 0x71 to FunctionalityScan, which lands in the else
            // branch like every other non-setting tag; unknown tags give null and are ignored.
            val commandObj =   Command.getCommandByCode(command.toInt(16))
            Log.d(TAG, "parseRadioConfig command:$commandObj, tokenValue:$tokenValue")
            commandObj?. let {
                when (it) {

                    Command.StartingRadioFrequency -> {
                        // The range and step values are read with the scaled little-endian parser
                        // and truncated to two decimals, the same treatment as station
                        // frequencies.
                        setting.startFrequency = ByteUtils.truncateToTwoDecimals((ByteUtils.parseLeFloatScaled(tokenValue)))
                    }
                    Command.EndingRadioFrequency -> {
                        setting.endFrequency = ByteUtils.truncateToTwoDecimals((ByteUtils.parseLeFloatScaled(tokenValue)))
                    }
                    Command.SeekStep -> {
                        setting.seekStep = ByteUtils.truncateToTwoDecimals((ByteUtils.parseLeFloatScaled(tokenValue)))
                    }
                    Command.ManualSeekStep -> {
                        setting.manualSeekStep = ByteUtils.truncateToTwoDecimals((ByteUtils.parseLeFloatScaled(tokenValue)))
                    }
                    Command.IsScanBefore -> {
                        // Only a value equal to 1 counts as true, so "01" is true and "02" is
                        // false.
                        setting.isScannedBefore = tokenValue.toInt(16) == 1
                    }
                    else -> {

                    }
                }
            }

        }
        Log.d(TAG, "parseRadioConfig setting:$setting" )
        return setting;
    }



    /**
     * Walks one station's tokens, with no length prefix because parseStationList strips it;
     * unknown tags are ignored, and fields whose tags are absent keep their defaults.
     */
    private fun parseStation(currentPayload: String): Station {
        val station = Station()
        var stationPayload = currentPayload;
        while (stationPayload.isNotEmpty()) {
            // 1) Command code
            val command = stationPayload.substring(0, 2)
            val parts =  ByteUtils.splitPayload(stationPayload)
            val tokenValue = parts[0]
            stationPayload = parts[1] ?: ""
            if(tokenValue.isNullOrEmpty()){
                continue
            }
            val commandObj =   Command.getCommandByCode(command.toInt(16))
            Log.d(TAG, "parseStation command:$commandObj, tokenValue:$tokenValue")
            commandObj?. let {
                when (it) {
                    Command.DABRadioStationID -> {
                        station.stationID = ByteUtils.parseLeInt(tokenValue)
                    }
                    Command.StationName -> {
                        // The station name is decoded from hex with HexUtils.hexToString.
                        station.stationName = HexUtils.hexToString(tokenValue)
                    }
                    Command.IsActiveStation -> {
                        station.isActive = tokenValue.toInt(16) == 1
                    }
                    Command.PresetStationIndex -> {
                        // Parsed as unsigned hex, so "FF" gives 255, not the -1 default.
                        station.stationIndex = tokenValue.toInt(16)
                    }
                    Command.IsPresetStation -> {
                        station.isPreset = tokenValue.toInt(16) == 1
                    }
                    Command.StationFrequency -> {
                        // The little-endian int decoded here is only logged; the stored frequency
                        // comes from frequencyValue2.
                        val valueBytes = tokenValue.chunked(2).map{it.toInt(16).toByte()}
                        val intValue = ByteBuffer.wrap(valueBytes.toByteArray())
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .int
                        Log.d(TAG, "parseStation stationFrequency1:$intValue")
                        Log.d(TAG, "parseStation stationFrequency2:${ByteUtils.parseLeFloatScaled(tokenValue)}")
                        station.frequency = frequencyValue2(tokenValue)
                    }
                    Command.PlayState -> {
                        // Codes other than 0xC7 and 0xC8 store null.
                        station.state = State.getStateBy(tokenValue.toInt(16))
                    }
                    Command.RadioType -> {
                        // Unknown type codes store null, which activeStationInfoBytes treats like
                        // a non-FM station.
                        station.radioType = Type.getTypeBy(tokenValue.toInt(16))
                    }

                    Command.StationScanStatus -> {
                        station.stationScanStatus = tokenValue.toInt(16);
                    }
                    else -> {

                    }
                }
            }

        }
        Log.d(TAG, "parseStation station:$station")
        return station
    }



    /**
     * Counts UTF-8 bytes and cuts only between characters, so the result encodes to at most 32
     * bytes.
     */
    fun cut2MaxLength(tokenValue: String): String {
        var end = 0
        var byteCount = 0
        while (end < tokenValue.length) {
            val codePoint = tokenValue.codePointAt(end)
            // Encodes the single code point on its own to get its UTF-8 size; codePointAt and
            // charCount keep a surrogate pair together, so an emoji counts as 4 bytes and is never
            // split.
            val size = String(Character.toChars(codePoint)).toByteArray(Charsets.UTF_8).size
            // For example, 31 ASCII characters followed by "é" (2 bytes) give 31 + 2 = 33 > 32, so
            // the loop stops and the result is the 31 ASCII characters.
            if (byteCount + size > MAX_STATION_NAME_BYTE_LENGTH) break
            byteCount += size
            end += Character.charCount(codePoint)
        }
        return tokenValue.substring(0, end)
    }

    /**
     * Splits a run of length-prefixed station records and decodes each one. A malformed record,
     * such as a length larger than the remaining text or non-hex digits, throws; the exception is
     * caught and logged, and the stations decoded before it are still returned.
     */
    fun parseStationList(receivedPayload : String) : MutableList<Station> {
        var restPayload = receivedPayload;
        val stationList = ArrayList<Station>()
        try {
            while (restPayload.isNotEmpty()) {
                val payloadLengthHex = restPayload.substring(0, 2);
                val payloadLength = payloadLengthHex.toInt(16)
                // one length byte followed by payloadLength bytes, two hex chars each
                val endIndex = 2 + payloadLength * 2
                // With a length byte of 0x03, endIndex is 2 + 3 * 2 = 8, so hex characters 2 to 7
                // form the station body and the next record starts at index 8.
                val currentPayload = restPayload.substring(2, endIndex)
                Log.d(TAG, "buildRadioInfo parseStationList 0 payloadLength:$payloadLength")
                Log.d(TAG, "buildRadioInfo parseStationList 1 currentPayload:$currentPayload")
                val station = parseStation(currentPayload)
                stationList.add(station);
                // When the record ends exactly at the end of the string, the remainder is empty
                // and the loop exits.
                restPayload = if (endIndex < restPayload.length) {
                    restPayload.substring(endIndex)
                } else ""
                Log.d(TAG, "buildRadioInfo parseStationList 2 unprocessedPayload:$restPayload")
            }

        } catch (ex: java.lang.Exception) {
            Log.e(TAG, "buildRadioInfo parseStationList 3 Exception:${ex.message}")
        }
        return stationList
    }

    var setting: Setting? = null
    var requestType: RequestType? = null
    var functionality: Command? = null
    var currentStation: Station? = null
    var currentRadioType: Type? = null
    /**
     * The setter wraps any list that is not already a CopyOnWriteArrayList in a new one, so the
     * caller's original list is copied. A list that already is one is stored as the same instance
     * and stays shared with the caller; null is stored as is.
     */
    var presetStationList: MutableList<Station>? = CopyOnWriteArrayList()
        set(value) {
            field = if (value == null || value is CopyOnWriteArrayList) {
                value
            } else {
                CopyOnWriteArrayList(value)
            }
        }
    /**
     * Same wrapping rule as presetStationList.
     */
    var scannedStationList: MutableList<Station>? = CopyOnWriteArrayList()
        set(value) {
            field = if (value == null || value is CopyOnWriteArrayList) {
                value
            } else {
                CopyOnWriteArrayList(value)
            }
        }


    /**
     * Copies the nested Setting, the current Station and every station in both lists; enums are
     * shared. toMutableList yields an ArrayList, which the list setters then wrap in a
     * CopyOnWriteArrayList.
     */
    fun deepCopy(): RadioInfo {
        val deepCopy = RadioInfo()
        deepCopy.setting = this.setting?.deepCopy()
        deepCopy.requestType = this.requestType
        deepCopy.functionality = this.functionality
        deepCopy.currentStation = this.currentStation?.deepCopy()
        deepCopy.currentRadioType = this.currentRadioType
        deepCopy.presetStationList = this.presetStationList?.map { it.deepCopy() }?.toMutableList()
        deepCopy.scannedStationList = this.scannedStationList?.map { it.deepCopy() }?.toMutableList()
        return deepCopy
    }

    /**
     * Station lists are joined element by element so each Station's own toString appears in the
     * output.
     */
    override fun toString(): String {
        return "RadioInfo(setting=$setting, requestType=$requestType, functionality=$functionality, currentStation=$currentStation, currentRadioType=$currentRadioType, presetStationList=${presetStationList?.joinToString()}, scannedStationList=${scannedStationList?.joinToString()})"
    }
}
