/*
 * Holds the pitch shift shown by PBU2PitchShifterDialog and writes changes to the device.
 * setTargetValue updates the cached pitch shift info, sends a "Pitch Shift" GeneralConfig and then
 * publishes the value. fetchData seeds both LiveData fields from the cached info, falling back to
 * 0.
 */
package com.quavorio.calvolin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.launch

class PBU2PitchShifterViewModel : ViewModel() {

    var device: CombinedDevice? = null

    val pitchLiveData = MutableLiveData(0)
    val syncedLiveData = MutableLiveData<Int>()

    fun setTargetValue(targetValue: Int) {
        val orgValue = pitchLiveData.value
        // Equal values are skipped, so repeated scale events, and resets while already at 0, send
        // nothing.
        if (orgValue == null || targetValue != orgValue) {
            device?.getPitchShiftInfo()?.apply {
                pitchShift = targetValue
            }

            device?.let {
                it.setGeneralConfig(
                    GeneralConfig("Pitch Shift", targetValue)
                )
            }

            pitchLiveData.value = targetValue
        }
    }

    fun fetchData() {
        viewModelScope.launch {
            pitchLiveData.value = device?.getPitchShiftInfo()?.pitchShift ?: 0
            syncedLiveData.value = pitchLiveData.value
        }
    }

    fun resetPitch() {
        setTargetValue(0)
    }
}
