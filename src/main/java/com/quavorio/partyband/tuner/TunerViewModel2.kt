/*
 * Edits a pitch fine-tune value in integer steps within 4200..4600, publishing each accepted value
 * through LiveData and writing it to the device only on commit, and only if it differs from
 * initValue. Set device and initValue, then call showInitValue before stepping, since stepUp and
 * stepDown use !! on the current state.
 */
package com.quavorio.partyband.tuner

import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerTempo

/**
 * 负责音高微调数据变更的VM
 */
class TunerViewModel2 : ViewModel() {
    lateinit var device: PartyBandDevice

    val valueState = MutableLiveData<TunerPitchValueState>()  // 音高微调状态
    lateinit var initValue: V5TunerTempo // 初始值

    fun stepUp() {
        updateTargetValue(valueState.value!!.value.hzInt + 1)
    }

    fun stepDown() {
        updateTargetValue(valueState.value!!.value.hzInt - 1)
    }

    fun resetToDefault() {
        updateTargetValue(4400)
    }

    fun commitValue() {
        valueState.value?.value?.let {
            if (it.hzInt != initValue.hzInt) {
                device.asyncSetDevInfoFeat(arrayOf<IV5Write>(it), device.isBtBusy())
            }
        }
    }

    fun showInitValue() {
        valueState.value =
            TunerPitchValueState("${initValue.hzFloat()}Hz", initValue.hzInt != 4400, initValue)
    }

    fun updateTargetValue(targetValue: Int) {
        // Out-of-range targets are dropped silently, e.g. stepUp at 4600 keeps the state; only
        // 4400 yields isChanged false.
        if (targetValue in 4200..4600) {
            val v5TunerTempo = V5TunerTempo(targetValue)
            valueState.value =
                TunerPitchValueState(
                    "${v5TunerTempo.hzFloat()}Hz",
                    targetValue != 4400,
                    v5TunerTempo
                )
        }
    }
}
