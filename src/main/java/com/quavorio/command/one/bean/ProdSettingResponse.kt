/*
 * Holds product settings as a String-to-String map keyed by ProdSetting values. It answers on/off
 * questions by comparing the stored string without regard to case.
 */
package com.quavorio.command.one.bean

import java.util.HashMap

class ProdSettingResponse<K, V>(initialCapability: Int = 16) : HashMap<String, String>(initialCapability) {

    companion object {
        const val OFF = "0"
        const val ON = "1"
        const val FLEX_LISTENING_MONO = 1
        const val FLEX_LISTENING_STEREO = 2
    }

    /**
     * A missing key makes get return null, so both the on and the off checks return false.
     */
    fun isDeepSleepOff() = ((OFF).equals(get(ProdSetting.DeepSleep.value), ignoreCase = true))

    fun isDeepSleepOn() = ((ON).equals(get(ProdSetting.DeepSleep.value), ignoreCase = true))

    fun isFlexListeningMono() =
        ((ON).equals(get(ProdSetting.FlexListening.value), ignoreCase = true))

    fun isFlexListeningOff() =
        ((OFF).equals(get(ProdSetting.FlexListening.value), ignoreCase = true))

    /**
     * Stereo is matched against the text "2" from FLEX_LISTENING_STEREO.toString(). Mono compares
     * against ON, which is "1".
     */
    fun isFlexListeningStereo() =
        ((FLEX_LISTENING_STEREO.toString()).equals(get(ProdSetting.FlexListening.value), ignoreCase = true))

    fun isPureVoiceOff() = ((OFF).equals(get(ProdSetting.PureVoice.value), ignoreCase = true))

    fun isPureVoiceOn() = ((ON).equals(get(ProdSetting.PureVoice.value), ignoreCase = true))
}
