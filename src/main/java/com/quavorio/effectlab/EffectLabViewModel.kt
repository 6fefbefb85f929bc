/*
 * Holds the effect-lab screen's current device and turns screen actions into commands for it. Each
 * query or command reads the device from deviceLiveData at call time and then branches on its
 * type: CombinedDevice gets general configs, numeric party-sound codes and a DJ event string,
 * while CalvoLinDevice gets typed calls with a device kind and enum ids. Commands run in
 * viewModelScope on the main dispatcher. Until setDevice has been called, every query returns
 * false or an empty string and every command does nothing. Tone and voice positions are mapped
 * through the generation lists in the companion object.
 */
package com.quavorio.effectlab

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.AIVocalRemovalInfo
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.AiVocalRemovalStatus
import com.quavorio.effectlab.bt.calvolin.DJFilterName
import com.quavorio.effectlab.bt.calvolin.DJVoiceName
import com.quavorio.effectlab.bt.calvolin.DjEffectToneId
import com.quavorio.getDeviceKind
import com.quavorio.isTrue
import com.quavorio.log.DebugLog2
import device.control.DeviceControlCallbacks
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * The Activity arrives only through a WeakReference, so this ViewModel does not hold a strong
 * reference to it.
 */
class EffectLabViewModel(private val weakActivity: WeakReference<EffectLabActivity?>) : ViewModel(),
    DefaultLifecycleObserver {
    /**
     * This is the only place the device is stored; every method below reads its current value
     * instead of keeping a copy.
     */
    private val mutableDeviceLiveData = MutableLiveData<BaseDevice<*, *, *, *, *, *>?>()

    val deviceLiveData: LiveData<BaseDevice<*, *, *, *, *, *>?>
        get() = mutableDeviceLiveData


    /**
     * Any device type other than CombinedDevice or CalvoLinDevice reports false, and so does
     * having no device yet. For CombinedDevice, a missing info or a null enable flag also counts
     * as false because of the == true test.
     */
    fun isAIVocalRemovalEnabled(): Boolean {
        return deviceLiveData.value?.let { device ->
            if (device is CombinedDevice) {
                device.getAIVocalRemovalInfo()?.aiVocalRemoval?.enable == true
            } else {
                if (device is CalvoLinDevice) {
                    // A CalvoLin reports enabled only if the feature flag is set as well, whatever
                    // aiVocalRemovalEnable holds.
                    return ((device as CalvoLinDevice).getCalvoLinDevFeat()?.isSupportAIVocalRemoval()).isTrue() && (device as CalvoLinDevice).aiVocalRemovalEnable == true
                } else {
                    false
                }
            }
        } ?: false
    }

    /**
     * The device is captured when the method is called, so a later setDevice does not redirect a
     * coroutine that has already been launched.
     */
    fun closeAIVocalRemoval() {
        deviceLiveData.value?.let { device ->
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                if (device is CombinedDevice) {
                    // The level is read before the cached enable flag is cleared and is sent back
                    // unchanged, so turning the feature off keeps the stored level. The local
                    // cache is cleared as soon as the coroutine runs, so isAIVocalRemovalEnabled
                    // reads false without waiting for the device to report back.
                    val level = device.getAIVocalRemovalInfo()?.aiVocalRemoval?.level
                    device.getAIVocalRemovalInfo()?.aiVocalRemoval?.enable = false
                    (device as DeviceControlCallbacks).setGeneralConfig(
                        GeneralConfig(
                            "AI Vocal Removal",
                            AIVocalRemovalInfo(false, level)
                        )
                    )
                } else if (device is CalvoLinDevice) {
                    (device as CalvoLinDevice).setAiVocalRemoval(
                        getDeviceKind(device), AiVocalRemovalStatus.OFF, null
                    )
                }
            }
        }
    }


    /**
     * A device of any other type, or no device at all, falls through to false.
     */
    fun isDjModeActive(): Boolean {
        deviceLiveData.value?.let { device ->
            if (device is CalvoLinDevice) {
                // CalvoLin counts as active only when pitch shifting is supported and
                // effectLevel is nonzero; for CombinedDevice a missing roomInfo counts as
                // 0, so it reads as inactive.
                return (device.getCalvoLinDevFeat()?.isSupportPitchShifter()).isTrue() && device.effectLevel != 0
            } else if (device is CombinedDevice) {
                // Any nonzero value counts as active, negative shifts included.
                return (device.getPitchShiftInfo()?.pitchShift ?: 0) != 0
            }
        }
        return false
    }

    fun closePitchShifter() {
        deviceLiveData.value?.let { device ->
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                if (device is CalvoLinDevice) {
                    device.setMicGain(getDeviceKind(device), 0)
                } else if (device is CombinedDevice) {
                    (device as DeviceControlCallbacks).setGeneralConfig(
                        GeneralConfig(
                            "Pitch Shift", 0
                        )
                    )
                    // Only CombinedDevice updates its cached pitch shift here; the CalvoLin state
                    // is left to the device.
                    device.getPitchShiftInfo()?.pitchShift = 0
                }
            }
        }
    }

    /**
     * The position selects an entry from the current generation's list. For example, position 3
     * sends 110 on Gen4 and 104 on Gen3 for CombinedDevice, or TONE_GOAL_SHOUT and TONE_BOO for
     * CalvoLin.
     */
    fun playDTone(position: Int) {
        deviceLiveData.value?.let { device ->
            val isGen4 = ProductConfigHelper.supportsGen4DjTone(device.getDeviceId()) == true
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                if (device is CombinedDevice) {
                    // getOrElse also catches negative positions. Any position outside 0..7 falls
                    // back to 101, which is the same code that position 0 sends.
                    val sendValue =
                        if (isGen4) toneCodesGen4.getOrElse(position) { 101 } else toneCodesGen3.getOrElse(
                            position
                        ) { 101 }
                    DebugLog2.debug(
                        TAG,
                    ) { "V3BaseDevice play sound tone sendValue: $sendValue" }
                    (device as DeviceControlCallbacks).playPartySound(sendValue)
                } else if (device is CalvoLinDevice) {
                    // For an out-of-range position, TONE_UNKNOWN's id is what gets sent to the
                    // device.
                    val sendValue =
                        if (isGen4) effectTonesGen4.getOrElse(position) { DjEffectToneId.TONE_UNKNOWN } else effectTonesGen3.getOrElse(
                            position
                        ) { DjEffectToneId.TONE_UNKNOWN }
                    DebugLog2.debug(
                        TAG,
                    ) { "V4BaseDevice play sound tone sendValue: $sendValue" }
                    (device as CalvoLinDevice).setDjEffectTone(getDeviceKind(device), sendValue.id)
                }
            }
        }


    }


    /**
     * Both the feature flag and the reported connect status must be true; a missing mic info gives
     * false.
     */
    fun isJaldeTraDongleConnected(): Boolean {
        return deviceLiveData.value?.let { device ->
            if (device is CalvoLinDevice) {
                val support = (device.getCalvoLinDevFeat()?.isSupportJaldeTraMic()).isTrue()
                (support && device.getGeneralMicInfo()?.jaldeTraDongleConnectStatus == true)
            } else {
                false
            }
        } ?: false
    }


    fun getJaldeTraDonglePid(): String {
        return deviceLiveData.value?.let { device ->
            if (device is CalvoLinDevice) {
                // A missing mic info or PID, or a device that is not a CalvoLin, gives an empty
                // string, never null.
                device.getGeneralMicInfo()?.jaldeTraDonglePid
            } else {
                ""
            }
        } ?: ""
    }


    /**
     * This works the same way as playDTone, but uses the voice lists. For example, position 2
     * sends 204 on Gen4 and 203 on Gen3 for CombinedDevice, or PARTY and HEY for CalvoLin.
     */
    fun playDjVoice(position: Int) {
        deviceLiveData.value?.let { device ->
            val isGen4 = ProductConfigHelper.supportsGen4DjTone(device.getDeviceId()) == true
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                if (device is CombinedDevice) {
                    // The Gen4 list has 4 entries and the Gen3 list has 5. A position past the
                    // end, such as 4 on Gen4, falls back to 203, which is also a listed code.
                    val sendValue =
                        if (isGen4) djVoiceCodesGen4.getOrElse(position) { 203 } else djVoiceCodesGen3.getOrElse(
                            position
                        ) { 203 }
                    DebugLog2.debug(
                        TAG,
                    ) { "V3BaseDevice play dj voice sendValue: $sendValue" }
                    (device as DeviceControlCallbacks).playPartySound(sendValue)
                } else if (device is CalvoLinDevice) {
                    val sendValue =
                        if (isGen4) djVoiceNamesGen4.getOrElse(position) { DJVoiceName.UNKNOWN } else djVoiceNamesGen3.getOrElse(
                            position
                        ) { DJVoiceName.UNKNOWN }
                    DebugLog2.debug(
                        TAG,
                    ) { "V4BaseDevice play dj voice sendValue: $sendValue" }
                    (device as CalvoLinDevice).setDjEffectVoice(getDeviceKind(device), sendValue.id)
                }
            }
        }
    }


    /**
     * CombinedDevice receives the whole filter state as one string, while CalvoLin receives the
     * filter id and level directly.
     */
    fun setDjFilter(djFilterName: DJFilterName, level: Int) {
        DebugLog2.debug(TAG) { "setDjFilter: $djFilterName, $level" }
        deviceLiveData.value?.let { device ->
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                if (device is CombinedDevice) {
                    // One slot per filter; CANCEL sends all zeros
                    val list = intArrayOf(0, 0, 0, 0, 0)
                    when (djFilterName) {
                        DJFilterName.CANCEL -> {}

                        DJFilterName.REPEATER -> list[0] = level
                        DJFilterName.FILTER -> list[1] = level
                        DJFilterName.GATER -> list[2] = level
                        DJFilterName.ECHO -> list[3] = level
                        DJFilterName.WIPEOUT -> list[4] = level
                    }
                    // For example, ECHO with level 5 gives the string "[0,0,0,5,0]" with no
                    // spaces, and CANCEL gives "[0,0,0,0,0]".
                    val value = list.map { i -> i.toString() }.joinToString(",", "[", "]")
                    DebugLog2.info(TAG,) {
                        "V3BaseDevice setDjEvent:${djFilterName}, sendValue: $value"
                    }
                    (device as DeviceControlCallbacks).setDjEvent(value)
                } else if (device is CalvoLinDevice) {
                    (device as CalvoLinDevice).setDjEffectFilter(
                        getDeviceKind(device), djFilterName.id, level
                    )
                }
            }
        }
    }


    /**
     * Only this method replaces the device. Every later query and command uses the new value.
     */
    fun setDevice(device: BaseDevice<*, *, *, *, *, *>) {
        DebugLog2.info(TAG,) { "updateDevice() >>> \n$device" }
        // LiveData.setValue must be called on the main thread; observers are notified with the new
        // device.
        mutableDeviceLiveData.setValue(device)
    }


    companion object {
        private const val TAG = "EffectLabViewModel"

        /**
         * The same position indexes the code lists for CombinedDevice and the enum lists for
         * CalvoLin, so the lists of one generation must keep the same order and length.
         */
        private val toneCodesGen4 = listOf(101, 102, 103, 110, 105, 112, 111, 108)
        /**
         * Gen3 codes run 101 to 108 in order, while Gen4 replaces several of them with 110, 112
         * and 111.
         */
        private val toneCodesGen3 = listOf(101, 102, 103, 104, 105, 106, 107, 108)
        private val effectTonesGen4 = listOf(
            DjEffectToneId.TONE_HORN,
            DjEffectToneId.TONE_GAME,
            DjEffectToneId.TONE_LIKE,
            DjEffectToneId.TONE_GOAL_SHOUT,
            DjEffectToneId.TONE_SCRATCH_1,
            DjEffectToneId.TONE_DRUM,
            DjEffectToneId.TONE_FANS_CHEERING,
            DjEffectToneId.TONE_CLAPPING
        )
        private val effectTonesGen3 = listOf(
            DjEffectToneId.TONE_HORN,
            DjEffectToneId.TONE_GAME,
            DjEffectToneId.TONE_LIKE,
            DjEffectToneId.TONE_BOO,
            DjEffectToneId.TONE_SCRATCH_1,
            DjEffectToneId.TONE_SCRATCH_2,
            DjEffectToneId.TONE_SCRATCH_3,
            DjEffectToneId.TONE_CLAPPING
        )
        /**
         * The Gen4 order puts 204 before 203, which matches PARTY before HEY in djVoiceNamesGen4.
         */
        private val djVoiceCodesGen4 = listOf(202, 201, 204, 203)
        private val djVoiceCodesGen3 = listOf(202, 201, 203, 204, 205)
        private val djVoiceNamesGen4 = listOf(DJVoiceName.LETS_GO, DJVoiceName.HANDS_UP, DJVoiceName.PARTY, DJVoiceName.HEY)
        private val djVoiceNamesGen3 = listOf(DJVoiceName.LETS_GO, DJVoiceName.HANDS_UP, DJVoiceName.HEY, DJVoiceName.PARTY, DJVoiceName.JUMP)
    }

}
