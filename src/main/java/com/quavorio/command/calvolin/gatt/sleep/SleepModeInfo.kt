/*
 * Holds a device's sleep-mode settings and converts them between a hex-string payload and a byte
 * array for sending. parseSleepModeInfo walks the hex string token by token. It reads each command
 * key from the first two hex characters and gets the value and the rest of the text from
 * ByteUtils.splitPayload, then sets the matching field. infoBytes goes the other way and emits one
 * command record for each non-null field in a fixed order. The nested enums map wire codes to
 * values, and most lookups fall back to a default entry when the code is unknown.
 */
package com.quavorio.command.calvolin.gatt.sleep

import android.util.Log
import bluetooth.ByteUtils
import java.io.Serializable

/**
 * Every field is nullable, and infoBytes skips a field that is null. A fresh instance therefore
 * encodes status, brightness, colour temperature, timer and light-active, but not lightMode or
 * ambientSound.
 */
class SleepModeInfo : Serializable {
    var isActive: Boolean? = false
    var lightBrightness: Int? = 0
    var temperatureColor: Int? = 0
    var lightMode: LightMode? = null
    var timer: Int?           = 0
    var isLightActive: Boolean? = false
    var ambientSound: AmbientSound? = null

    companion object {
        /**
         * A fixed serialization ID keeps the serialized form readable for as long as this value
         * stays unchanged.
         */
        private const val serialVersionUID = -8388992208201897915

        const val TAG = "SleepModeInfo"

        /**
         * A static alias so Java callers can reach parseAmbientSound without going through
         * Companion.
         */
        @JvmStatic
        fun getAmbientSound(payload: String) = parseAmbientSound(payload)

        // Payload is hex: first byte is the sound type, second byte the sound index.
        fun parseAmbientSound(payload: String): AmbientSound? {
            // At least four hex characters (two bytes) are required, and anything after them is
            // ignored. For example, "0103" gives type code 1, which is Ambient, and index 3.
            if (payload.length < 4) return null
            val tokenKey = payload.substring(0, 2)
            // An unknown type code becomes Ambient through fromCode. Non-hex text throws
            // NumberFormatException from toInt(16).
            val type = SoundType.fromCode(tokenKey.toInt(16))
            val tokenVal = payload.substring(2, 4)
            val value =  tokenVal.toInt(16)

            return AmbientSound(type, value)
        }

        /**
         * A static alias of parseSleepModeInfo for Java callers.
         */
        @JvmStatic
        fun parseAndSetSleepModeInfo(payload: String) = parseSleepModeInfo(payload)
        fun parseSleepModeInfo(payload: String): SleepModeInfo {
            var receivedPayload = payload
            val sleepModeInfo = SleepModeInfo()
            while (receivedPayload.isNotEmpty()) {
                // The key is read before the split, so any remainder shorter than two characters
                // makes substring throw.
                val tokenKey = receivedPayload.substring(0, 2)
                val tokenArr = ByteUtils.splitPayload(receivedPayload)
                val tokenVal = tokenArr[0]
                // A null remainder becomes "", which ends the while loop.
                receivedPayload = tokenArr[1] ?: ""

                // The remainder has already been advanced, so skipping a null value still moves
                // the loop forward.
                tokenVal ?: continue
                if (tokenVal.isNotEmpty()) {
                    // fromCmd maps an unknown key to Status, so such a token is read as the active
                    // flag. Key 0x72 resolves to ResetMode, which lands in the empty else branch
                    // and is ignored.
                    val command = Command.fromCmd(tokenKey.toInt(16))
                    Log.d(TAG, "parseAndSetSleepModeInfo command:$command, tokenValue:$tokenVal")
                    when (command) {
                        // Only a value of exactly 1 counts as true. For example, "02" gives false.
                        Command.Status -> sleepModeInfo.isActive        = tokenVal.toInt(16) == 1

                        Command.LightBrightness -> sleepModeInfo.lightBrightness = tokenVal.toInt(16)

                        Command.TemperatureColor -> sleepModeInfo.temperatureColor = tokenVal.toInt(16)

                        // An unrecognised mode code becomes Static.
                        Command.LightMode -> sleepModeInfo.lightMode = LightMode.fromCode(tokenVal.toInt(16))

                        // The two value bytes are little-endian seconds, according to
                        // Command.Timer's description.
                        Command.Timer -> sleepModeInfo.timer = ByteUtils.parseLeShort(tokenVal)

                        Command.IsLightActive -> sleepModeInfo.isLightActive = tokenVal.toInt(16) == 1

                        // The value is parsed again as a type byte followed by an index byte.
                        Command.AmbientSound -> sleepModeInfo.ambientSound = parseAmbientSound(tokenVal)

                        else -> {}
                    }
                }
            }

            Log.d(TAG, "parseAndSetSleepModeInfo: sleepModeInfo:$sleepModeInfo")
            return sleepModeInfo
        }
    }
    /**
     * Copies field references. AmbientSound has only val properties and the other values are enums
     * or boxed primitives, so neither object can alter the other through a shared reference.
     */
    fun deepCopy(): SleepModeInfo {
        val sleepModeInfo = SleepModeInfo().apply {
            this.isActive       = this@SleepModeInfo.isActive
            this.isLightActive  = this@SleepModeInfo.isLightActive
            this.lightBrightness= this@SleepModeInfo.lightBrightness
            this.temperatureColor = this@SleepModeInfo.temperatureColor
            this.lightMode      = this@SleepModeInfo.lightMode
            this.timer          = this@SleepModeInfo.timer
            this.ambientSound   = this@SleepModeInfo.ambientSound
        }
        return sleepModeInfo
    }

    /**
     * All seven fields are copied as they are, so a null in the source clears the same field here.
     */
    fun update(sleepModeInfo: SleepModeInfo) {
        isActive = sleepModeInfo.isActive
        isLightActive = sleepModeInfo.isLightActive
        lightBrightness = sleepModeInfo.lightBrightness
        temperatureColor = sleepModeInfo.temperatureColor
        lightMode = sleepModeInfo.lightMode
        timer = sleepModeInfo.timer
        ambientSound =  sleepModeInfo.ambientSound }

    /**
     * ResetMode, PreviewAmbientSound, StopPreviewAmbientSound, SaveSleepMode and PreviewLight
     * share cmd 0x72 and differ only in value. fromCmd matches on cmd alone, so it always returns
     * ResetMode for 0x72.
     */
    enum class Command(val cmd: Int, val value: Int?, val desc: String) {
        Status(0x71, null, "1 bytes 0x01: Static 0x02: Breathe."),

        ResetMode(0x72, 0x01,
            "1 bytes 0x01: Reset Sleep Mode Light to Default. Device should reply to app with changed light information."),

        PreviewAmbientSound(0x72, 0x02, "0x02: Preview Ambient Sound."),

        StopPreviewAmbientSound(0x72, 0x03, "0x03: Stop Preview Ambient Sound."),

        SaveSleepMode(0x72, 0x30, "0x03: Save Sleep Mode Settings."),

        PreviewLight(0x72, 0x04, "0x04: Preview light."),

        LightBrightness(0x73, null, "1 bytes 0x00-0x64"),

        TemperatureColor(0x74, null, "1 bytes 0x00-0x64"),

        LightMode(0x75, null, "1 bytes 0x00-0x64"),

        Timer(0x76, null, "2 bytes Integer in little endian, unit is second."),

        IsLightActive(0x77, null, "1 byte 0x00: Off 0x01: On."),

        AmbientSound(0x7A, null, "2 bytes 1st byte:\n" +
                    "Ambient sound type: 0x01: Ambient Sound 0x02: Radio.\n" +
                    "Ambient Sound Audio index: 0x01: Forest\n" +
                    "0x02: Ocean\n" +
                    "0x03: Rain\n" +
                    "0x04: Wind chime\n" +
                    "0x05: Camp fire\n" +
                    "0xee: Error \u2013 Broken Ambient Sound");

        companion object {
            @JvmStatic
            fun getCommandByCode(code: Int): Command {
                return fromCmd(code)
            }
            /**
             * Returns the first entry whose cmd matches and defaults to Status.
             */
            fun fromCmd(code: Int) = values().firstOrNull { it.cmd == code } ?: Status
        }
    }

    data class AmbientSound(val type: SoundType, val index: Int) : Serializable {
        companion object {
            /**
             * Only the Ambient type maps to an entry, and Radio gives null. An index with no match
             * also gives null, unlike Ambient.fromIndex, which defaults to Forest. For example,
             * index 0xee gives Error.
             */
            fun AmbientSound.toAmbient(): Ambient? {
                return when (this.type) {
                    SoundType.Ambient -> {
                        when {
                            this.index == Ambient.Forest.index    -> Ambient.Forest
                            this.index == Ambient.Ocean.index     -> Ambient.Ocean
                            this.index == Ambient.Rain.index      -> Ambient.Rain
                            this.index == Ambient.WindChime.index -> Ambient.WindChime
                            this.index == Ambient.CampFire.index  -> Ambient.CampFire
                            this.index == Ambient.Error.index     -> Ambient.Error
                            else -> null
                        }
                    }
                    else -> null
                }
            }
        }
    }

    enum class SoundType(val code: Int, val desc: String) {
        Ambient(0x01,"Ambient"),
        Radio(0x2,"Radio");

        companion object {
            @JvmStatic fun geTypeWithCode(code: Int): SoundType {
                return fromCode(code)
            }

            /**
             * Unknown codes default to Ambient.
             */
            fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: Ambient
        }
    }

    enum class Ambient(val index: Int, val desc: String) {
        Forest(0x01, "Forest"),

        Ocean(0x02,"Ocean"),

        Rain(0x03,"Rain"),

        WindChime(0x04,"WindChime"),

        CampFire(0x05,"CampFire"),
        Error(0xee, "Broken Ambient Sound");

        companion object {
            @JvmStatic fun getWithIndex(code: Int): Ambient = fromIndex(code)

            /**
             * Unknown indexes default to Forest.
             */
            fun fromIndex(code: Int) = values().firstOrNull { it.index == code } ?: Forest
        }
    }

    enum class LightMode(val code: Byte, val desc: String) {
        Static(0x01, "static light"),
        Breathe(0x02, "breathe light");

        companion object {
            @JvmStatic fun getModeWithCode(code: Int): LightMode {
                return fromCode(code)
            }

            /**
             * The input is truncated to a byte before it is compared. For example, 0x101 becomes
             * 0x01 and gives Static.
             */
            fun fromCode(code: Int) = values().firstOrNull { it.code == code.toByte() } ?: Static
        }
    }

    enum class RingTone(val index: Int, val desc: String) {
        Rise(0x01,"Rise"),
        Solar(0x02,"Solar"),
        Groove(0x03,"Groove"),
        Buzzer(0x04,"Buzzer")
    }

    /**
     * Records are emitted in a fixed order: status, brightness, colour, mode, timer, light-active,
     * ambient sound. Integer values are narrowed with toByte, so 300 is sent as 0x2C.
     */
    fun infoBytes(): ByteArray {
        var bytes = ByteArray(0)
        // 1 bytes 0x00: Off 0x01: On.
        isActive?.also {
            val tokenValByte = if (it) 0x01.toByte() else 0x00.toByte()
            bytes = ByteUtils.appendCommand(bytes, Command.Status.cmd.toByte(), byteArrayOf(tokenValByte))
        }

        // Light brightness
        lightBrightness?.also {
            bytes = ByteUtils.appendCommand(bytes, Command.LightBrightness.cmd.toByte(), byteArrayOf(it.toByte()))
        }

        // TemperatureColor
        temperatureColor?.also {
            bytes = ByteUtils.appendCommand(bytes, Command.TemperatureColor.cmd.toByte(), byteArrayOf(it.toByte()))
        }

        lightMode?.also {
            bytes = ByteUtils.appendCommand(bytes, Command.LightMode.cmd.toByte(), byteArrayOf(it.code))
        }

        timer?.also {
            // The timer record is built by hand as the command byte, the length byte 0x02, and
            // then the little-endian short.
            bytes = ByteUtils.concatBytes(bytes, ByteUtils.concatBytes(
                byteArrayOf(Command.Timer.cmd.toByte(),0x02), ByteUtils.toLittleEndianShortBytes(it)))
        }

        isLightActive?.also {
            val tokenValByte = if (it) 0x01.toByte() else 0x00.toByte()
            bytes = ByteUtils.appendCommand(bytes, Command.IsLightActive.cmd.toByte(), byteArrayOf(tokenValByte))
        }

        ambientSound?.also {
            // Writes the command, a length of 2, then the type and index. For example,
            // AmbientSound(Ambient, 3) gives 7A 02 01 03.
            bytes = ByteUtils.concatBytes(bytes, byteArrayOf(Command.AmbientSound.cmd.toByte(), 0x02, it.type.code.toByte(), it.index.toByte()))
        }

        return bytes
    }

    /**
     * Used by the debug log at the end of parseSleepModeInfo.
     */
    override fun toString() =
        "SleepModeInfo(isActive=${isActive},"+
        "isLightActive=${isLightActive}, "+
        "lightBrightness=${lightBrightness}, "+
        "temperatureColor=${temperatureColor}, "+
        "lightMode=${lightMode}, timer=${timer}, ambientSound=${ambientSound})"

}
