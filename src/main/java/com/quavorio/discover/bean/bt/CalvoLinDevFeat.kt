/*
 * Collects which optional features a connected device reports, one byte per feature, and answers
 * support questions from them. A caller passes each feature reply to update with its command byte,
 * and the first payload byte lands in the matching private field. The same instance fills up over
 * several calls, since update changes it in place and returns it. The boolean accessors then read
 * those fields and count only a stored value of exactly 1 as supported. The radio entry is the
 * exception: it keeps a code that getRadio turns into a SupportRadio value.
 */
package com.quavorio.discover.bean.bt

import com.quavorio.log.DebugLog2

/**
 * Every field starts as null, meaning no reply for it has been stored yet. Because this is a data
 * class, equals and hashCode compare all of these constructor fields.
 */
data class CalvoLinDevFeat(
    private var _version: String? = null,
    private var _twsVolumeSync: Byte? = null,
    private var _userEQ: Byte? = null,
    private var _deviceAnalyticsInfo: Byte? = null,
    private var _feedbackTone: Byte? = null,
    private var _partylightStage: Byte? = null,
    private var _batterySavingMode: Byte? = null,
    private var _crossTws: Byte? = null,
    private var _playRecordDeviceAnalyticsInfo: Byte? = null,
    private var _radio: Byte? = null,
    private var _supportLockTopPanel: Byte? = null,
    private var _supportLeAudio: Byte? = null,
    private var _bravonixSq: Byte? = null,
    private var _autoOff: Byte? = null,
    private var _autoStandby: Byte? = null,
    private var _resetPatternColor: Byte? = null,
    private var _projection: Byte? = null,
    private var _lightElement: Byte? = null,
    private var _supportPitchShifter: Byte? = null,
    private var _supportAIVocalRemoval: Byte? = null,
    private var _supportUsbPortWorkingMode: Byte? = null,
    private var _supportJaldeTraMic: Byte? = null,
    private var _supportUsbCDrivePlayback: Byte? = null,
    private var _supportBravonixAssistant: Byte? = null,
    private var _supportGeneralMicCommand: Byte? = null,
    private var _supportMainMicVolumeForOtg2pEnc2p: Byte? = null,
    private var _supportSmartEq: Byte? = null,
    private var _supportUniversalLighting: Byte? = null
) {

    /**
     * Only a stored byte of exactly 1 gives true, and every accessor below uses the same rule.
     * Null, 0 or any other value such as 2 gives false.
     */
    fun isSupportJaldeTraMic(): Boolean {
        return _supportJaldeTraMic == 1.toByte()
    }

    fun isSupportAIVocalRemoval(): Boolean {
        return _supportAIVocalRemoval == 1.toByte()
    }

    fun isSupportBravonixAssistant(): Boolean {
        return _supportBravonixAssistant == 1.toByte()
    }

    fun isBravonixSq(): Boolean {
        return _bravonixSq == 1.toByte()
    }

    fun isAutoOff(): Boolean {
        return _autoOff == 1.toByte()
    }

    fun isAutoStandby(): Boolean {
        return _autoStandby == 1.toByte()
    }

    fun isResetPatternColor(): Boolean {
        return _resetPatternColor == 1.toByte()
    }

    fun isProjection(): Boolean {
        return _projection == 1.toByte()
    }

    fun isLightElement(): Boolean {
        return _lightElement == 1.toByte()
    }

    /**
     * Stores the first payload byte as the feature flag that belongs to [command].
     */
    fun update(command: Byte, value: ByteArray?): CalvoLinDevFeat {
        // The when has no else branch, so a command byte not listed here leaves every field
        // unchanged. For example, update((-93).toByte(), byteArrayOf(1, 5)) sets _userEQ to 1 and
        // ignores the 5. A null or empty payload stores null through getOrNull(0), which clears
        // any earlier value for that command.
        when (command) {
            (-94).toByte() -> {
                _twsVolumeSync = value?.getOrNull(0)
            }

            (-93).toByte() -> {
                _userEQ = value?.getOrNull(0)
            }

            (-92).toByte() -> {
                _deviceAnalyticsInfo = value?.getOrNull(0)
            }

            (-91).toByte() -> {
                _feedbackTone = value?.getOrNull(0)
            }

            (-90).toByte() -> {
                _partylightStage = value?.getOrNull(0)
            }

            (-89).toByte() -> {
                _batterySavingMode = value?.getOrNull(0)
            }

            (-88).toByte() -> {
                _crossTws = value?.getOrNull(0)
            }

            (-84).toByte() -> {
                // Unlike the other entries, this byte is a radio code rather than a 0/1 flag, and
                // it is read through getRadio.
                _radio = value?.getOrNull(0)
            }
            (-82).toByte()->{
                _supportLockTopPanel = value?.getOrNull(0);
            }
            (-80).toByte()->{
                _supportLeAudio=value?.getOrNull(0);
            }
            (-87).toByte()->{
                _bravonixSq=value?.getOrNull(0);
            }
            (-79).toByte()->{
                _autoOff=value?.getOrNull(0);
            }
            (-78).toByte()->{
                _autoStandby=value?.getOrNull(0);
            }
            (-77).toByte()->{
                _resetPatternColor=value?.getOrNull(0);
            }
            (-76).toByte()->{
                _projection=value?.getOrNull(0);
            }
            (-73).toByte()->{
                _lightElement=value?.getOrNull(0);
            }
            (-81).toByte() -> {
                _supportPitchShifter = value?.getOrNull(0);
            }
            (-75).toByte() -> {
                _supportAIVocalRemoval = value?.getOrNull(0);
            }
            (-74).toByte() -> {
                _supportJaldeTraMic = value?.getOrNull(0)
            }
            (-72).toByte() -> {
                _supportBravonixAssistant = value?.getOrNull(0)
            }
            (-71).toByte() -> {
                // This value is kept raw and exposed by getSupportUsbPortWorkingMode instead of
                // through a boolean accessor.
                _supportUsbPortWorkingMode = value?.getOrNull(0)
            }
            (-70).toByte() -> {
                _supportGeneralMicCommand = value?.getOrNull(0)
            }
            (-68).toByte() -> {
                // Logs the first payload byte before it is stored, and a missing byte prints as
                // null.
                DebugLog2.debug(TAG) {
                    "update() >>> SUPPORT_MAIN_MIC_VOLUME_FOR_OTG2P_ENC2P payload: ${
                        value?.getOrNull(
                            0
                        )
                    }"
                }
                _supportMainMicVolumeForOtg2pEnc2p = value?.getOrNull(0)
            }
            (-69).toByte() -> {
                _supportSmartEq = value?.getOrNull(0)
            }
            (-67).toByte()->{
                _supportUniversalLighting = value?.getOrNull(0)
            }
        }
        // Returning the same instance lets replies be applied in a chain, such as feat.update(a,
        // x).update(b, y).
        return this;
    }

    fun isSupportLeAudio(): Boolean {
        return _supportLeAudio==1.toByte();
    }

    fun isSupportLockTopPanel(): Boolean {
        return _supportLockTopPanel==1.toByte();
    }
    fun isCrossTws(): Boolean {
        return _crossTws==1.toByte();
    }

    fun isSupportUniversalLighting(): Boolean {
        return _supportUniversalLighting==1.toByte();
    }

    fun isSupportSmartEq(): Boolean {
        return _supportSmartEq==1.toByte();
    }

    fun isDeviceAnalyticsInfo(): Boolean {
        return _deviceAnalyticsInfo==1.toByte();
    }

    /** Studio light: the feature reply gives no bit for it. */
    fun isSupportStudioLight(): Boolean = false

    fun isFeedbackTone(): Boolean {
        return _feedbackTone==1.toByte();
    }

    /**
     * This is a property rather than a function, but it uses the same exactly-1 rule as the other
     * accessors.
     */
    val isGeneralMicSupported: Boolean
        get() = _supportGeneralMicCommand == 1.toByte()

    /** Mic-level support: no feature entry holds it, nothing sets it. */
    val isMicLevelSupported: Boolean = false

    fun isSupportMainMicVolumeForOtg2pEnc2p(): Boolean {
        return _supportMainMicVolumeForOtg2pEnc2p==1.toByte();
    }

    fun isSupportPitchShifter(): Boolean {
        return _supportPitchShifter==1.toByte();
    }

    fun isPartyLightStage(): Boolean {
        return _partylightStage==1.toByte();
    }

    /**
     * A null field becomes 0 and so NotSupport. A stored 2 maps to DAB. A negative byte such as -1
     * stays negative after toInt, matches no code and also gives NotSupport.
     */
    fun getRadio(): SupportRadio {
        return SupportRadio.getSupportRadio(_radio?.toInt()?:0x00);
    }

    /**
     * Returns the stored byte unchanged, or null if no reply for command -71 has been stored.
     */
    fun getSupportUsbPortWorkingMode(): Byte? {
        return _supportUsbPortWorkingMode;
    }

    /**
     * Prints one Name[value] line per field, with null shown as null, but it covers only some of
     * the fields. The radio line shows the mapped enum and then the raw byte, for example
     * _radio[DAB,2].
     */
    override fun toString(): String {
        return "TwsVolumeSync[${_twsVolumeSync}]\n" +
                "UserEQ[${_userEQ}]\n" +
                "DeviceAnalyticsInfo[${_deviceAnalyticsInfo}]\n" +
                "FeedbackTone[${_feedbackTone}]\n" +
                "PartyLightStage[${_partylightStage}]\n" +
                "BatterySavingMode[${_batterySavingMode}]\n" +
                "CrossTws[${_crossTws}]\n" +
                "_radio[${getRadio()},${_radio}]\n" +
                "_lockTopPanel[${_supportLockTopPanel}]\n" +
                "_leAudio[${_supportLeAudio}]\n" +
                "_autoOff[${_autoOff}]\n" +
                "_autoStandby[${_autoStandby}]\n" +
                "_resetPatternColor[${_resetPatternColor}]\n" +
                "_supportAIVocalRemoval[${_supportAIVocalRemoval}]\n" +
                "_supportUniversalLighting[${_supportUniversalLighting}]\n"
    }

    /**
     * Maps the radio code to what the device can receive, where 3 means both FM and DAB.
     */
    enum class SupportRadio (val cmd:Int,val desc:String) {
        NotSupport(0x00,"not support"),
        FM(0x01,"FM  support"),
        DAB(0x02,"DAB support"),
        FMDAB(0x03,"FM and DAB support");
        companion object {
            @JvmStatic
            fun getSupportRadio(command: Int): SupportRadio {
                // Searches the entries by cmd. Any code with no matching entry, such as 5, falls
                // back to NotSupport instead of throwing.
                return values().find { it.cmd == command } ?:NotSupport
            }
        }
    }

    companion object {
        /**
         * This is the tag used for the debug log in update.
         */
        private const val TAG = "CalvoLinDevFeat"
    }
}
