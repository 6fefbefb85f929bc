package com.quavorio.command.calvolin.gatt.aimic

import app.battery.BatteryInfo2
import app.jaldetra.JaldeTraMicInfo
import com.quavorio.command.calvolin.gatt.mic.EnumMicConnection
import com.quavorio.command.calvolin.gatt.mic.WirelessMicInfo
import com.quavorio.command.calvolin.gatt.ota.RemoteOTAConfig

/**
 * The wireless mics and their dongle, as a speaker reports them (command 0xD2): records of tag,
 * length and value. The tags that the set commands and the portable speakers' parser show: 0x01 mic
 * index, 0x02 battery (bit 7 charging, low 7 bits the level, 0xF0 level 0), 0x03 generation, 0x05
 * volume, 0x07 the dongle's EQ preset, 0x08 the main mic volume, 0x0B one mic's records (its index
 * first), 0x0D the mic sensitivity. This parser reads no other field.
 */
class GeneralMicInfo {
    var jaldeTraDongleConnectStatus: Boolean = false
    var jaldeTraCapability: JaldeTraCapability? = null
    var jaldeTraDonglePid: String? = null
    var jaldeTraDongleVid: String? = null
    var jaldeTraDongleColorId: String? = null
    var jaldeTraDongleSoftwareVersion: String? = null
    var jaldeTraMic1Enable: Boolean = false
    var jaldeTraMic2Enable: Boolean = false
    var jaldeTraMic1Info: JaldeTraMicInfo? = null
    var jaldeTraMic2Info: JaldeTraMicInfo? = null
    var jaldeTraDonglePresetEQIndex: Int = 0
    var micSensitivity: Int = 0
    var remoteOTAConfig: RemoteOTAConfig? = null
    /** The wireless mics: the parser below fills it from the mics' records (0x0B) of this reply. */
    var wirelessMicInfo: WirelessMicInfo? = null
    /** The mic debug page shows it; no reply fills it, so it stays null. */
    val subVersion: String? = null
    private var mainMicVolume: Int = 0

    fun setMainMicVolume(volume: Int) {
        mainMicVolume = volume
    }

    fun getMainMicVolume(): Int = mainMicVolume

    /** Mic 1's info while mic 1 is enabled, else null. */
    fun mic1InfoWithEnable(): JaldeTraMicInfo? = jaldeTraMic1Info?.takeIf { jaldeTraMic1Enable }

    /** Mic 2's info while mic 2 is enabled, else null. */
    fun mic2InfoWithEnable(): JaldeTraMicInfo? = jaldeTraMic2Info?.takeIf { jaldeTraMic2Enable }

    /** Back to the state of a new instance. */
    fun clear() {
        jaldeTraDongleConnectStatus = false
        jaldeTraCapability = null
        jaldeTraDonglePid = null
        jaldeTraDongleVid = null
        jaldeTraDongleColorId = null
        jaldeTraDongleSoftwareVersion = null
        jaldeTraMic1Enable = false
        jaldeTraMic2Enable = false
        jaldeTraMic1Info = null
        jaldeTraMic2Info = null
        jaldeTraDonglePresetEQIndex = 0
        micSensitivity = 0
        remoteOTAConfig = null
        wirelessMicInfo = null
        mainMicVolume = 0
    }

    override fun toString(): String =
        "GeneralMicInfo(connected=$jaldeTraDongleConnectStatus, pid=$jaldeTraDonglePid, vid=$jaldeTraDongleVid, " +
            "colorId=$jaldeTraDongleColorId, fw=$jaldeTraDongleSoftwareVersion, mic1=$jaldeTraMic1Info, " +
            "mic1Enable=$jaldeTraMic1Enable, mic2=$jaldeTraMic2Info, mic2Enable=$jaldeTraMic2Enable, " +
            "eq=$jaldeTraDonglePresetEQIndex, mainVolume=$mainMicVolume, sensitivity=$micSensitivity)"

    companion object {
        private const val TAG_MIC_INDEX = 0x01
        private const val TAG_BATTERY = 0x02
        private const val TAG_GEN_VERSION = 0x03
        private const val TAG_VOLUME = 0x05
        private const val TAG_PRESET_EQ = 0x07
        private const val TAG_MAIN_VOLUME = 0x08
        private const val TAG_MIC = 0x0B
        private const val TAG_SENSITIVITY = 0x0D

        /**
         * Reads the records into [target]; false when the payload is missing or empty or a record
         * runs past its end (the records before it are kept).
         */
        fun parsePayload(payload: ByteArray?, target: GeneralMicInfo): Boolean {
            if (payload == null || payload.isEmpty()) return false
            var i = 0
            while (i + 1 < payload.size) {
                val tag = payload[i].toInt() and 0xFF
                val length = payload[i + 1].toInt() and 0xFF
                val end = i + 2 + length
                if (end > payload.size) return false
                val value = payload.copyOfRange(i + 2, end)
                if (tag == TAG_MIC) {
                    readMic(value, target)
                    readWirelessMics(target)
                } else {
                    readDongleRecord(tag, value, target)
                }
                i = end
            }
            return i == payload.size
        }

        /** The notification's payload (without its first byte), read into [target]; null reads nothing. */
        fun fillFrom(payload: ByteArray?, target: GeneralMicInfo) {
            payload?.let { parsePayload(it, target) }
        }

        /** The records as the smart mic sends them, read into [target]. */
        fun convertToJaldeTraMicInfo(content: ByteArray, target: GeneralMicInfo) {
            parsePayload(content, target)
        }

        private fun readDongleRecord(tag: Int, value: ByteArray, target: GeneralMicInfo) {
            if (value.isEmpty()) return
            val byte = value[0].toInt() and 0xFF
            when (tag) {
                TAG_PRESET_EQ -> target.jaldeTraDonglePresetEQIndex = byte
                TAG_MAIN_VOLUME -> target.mainMicVolume = byte
                TAG_SENSITIVITY -> target.micSensitivity = byte
            }
        }

        /** The mics whose records were read, as connected, with their generation and battery. */
        private fun readWirelessMics(target: GeneralMicInfo) {
            val mic1 = target.jaldeTraMic1Info
            val mic2 = target.jaldeTraMic2Info
            val connected = (if (mic1 != null) EnumMicConnection.WIRELESS_MIC1_CONNECTED.value else 0) or
                (if (mic2 != null) EnumMicConnection.WIRELESS_MIC2_CONNECTED.value else 0)
            target.wirelessMicInfo = (target.wirelessMicInfo ?: WirelessMicInfo()).copy(
                wirelessMic = true, micConnectStatus = connected,
                mic1GenVersion = mic1?.micGenVersion, mic2GenVersion = mic2?.micGenVersion,
                mic1batteryInfo = mic1?.micBatteryInfo, mic2batteryInfo = mic2?.micBatteryInfo,
            )
        }

        /** One mic's records; the mic index (1 or 2) must come first. */
        private fun readMic(value: ByteArray, target: GeneralMicInfo) {
            var i = 0
            var info: JaldeTraMicInfo? = null
            while (i + 1 < value.size) {
                val tag = value[i].toInt() and 0xFF
                val length = value[i + 1].toInt() and 0xFF
                val end = i + 2 + length
                if (end > value.size || length == 0) return
                val field = value.copyOfRange(i + 2, end)
                val byte = field[0].toInt() and 0xFF
                if (tag == TAG_MIC_INDEX) {
                    info = when (byte) {
                        1 -> target.jaldeTraMic1Info ?: JaldeTraMicInfo(micIndex = 1).also { target.jaldeTraMic1Info = it }
                        2 -> target.jaldeTraMic2Info ?: JaldeTraMicInfo(micIndex = 2).also { target.jaldeTraMic2Info = it }
                        else -> null
                    }
                } else {
                    info?.let { mic ->
                        when (tag) {
                            TAG_BATTERY -> mic.micBatteryInfo =
                                BatteryInfo2(isCharging = byte and 0x80 != 0, batteryLevel = if (byte == 0xF0) 0 else byte and 0x7F)
                            TAG_GEN_VERSION -> mic.micGenVersion = byte
                            TAG_VOLUME -> mic.micVolume = byte
                        }
                    }
                }
                i = end
            }
        }
    }
}
