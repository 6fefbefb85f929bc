/*
 * Mirrors a device's tone shift level and assistant state into LiveData for the UI. The device
 * must be assigned before fetchData, setToneShift or onCleared run, because it is lateinit.
 * fetchData seeds both level values and registers the listener. The listener recomputes the
 * assistant flag whenever the device reports a change, and onCleared unregisters it.
 */
package com.quavorio.calvolin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.kind
import kotlinx.coroutines.launch
import app.device.listener.CalvoLinListener

class CalvoLinToneShifterViewModel : ViewModel() {

    private val toneShiftLevel = MutableLiveData(0)
    private val assistantEnabled = MutableLiveData(false)
    /**
     * Has no initial value and is set only by fetchData, so later setToneShift calls leave it at
     * the fetched level.
     */
    private val displayedToneShift = MutableLiveData<Int>()

    lateinit var device: CalvoLinDevice

    // Keeps the assistant state in sync with the device
    private val deviceListener = object : CalvoLinListener {
        override fun onBravonixAssistantSourceChanged() {
            viewModelScope.launch {
                // viewModelScope runs this on the main thread. The flag is true if the device is
                // syncing or the assistant is active.
                assistantEnabled.value =
                    (device.isBtSyncing() || device.isBravonixAssistantActive())
            }
        }

        override fun onDeviceInfoUpdate() {
            viewModelScope.launch {
                assistantEnabled.value =
                    (device.isBtSyncing() || device.isBravonixAssistantActive())
            }

        }
    }


    fun fetchData() {
        viewModelScope.launch {
            toneShiftLevel.value = device.effectLevel ?: 0
            displayedToneShift.value = toneShiftLevel.value
            device.addListener(deviceListener)
        }
    }

    fun setToneShift(targetValue: Int) {

        val value = toneShiftLevel.value
        // Skips the device call when the level is unchanged, e.g. current 3 and target 3. A null
        // current value also triggers the write.
        if (value == null || targetValue != value) {
            device.setMicGain(device.kind, targetValue)
            toneShiftLevel.value = targetValue
        }
    }

    fun resetToneShift() {
        setToneShift(0)
    }

    fun getDisplayedToneShift(): MutableLiveData<Int> {
        return displayedToneShift;
    }

    fun getToneShiftLevel(): MutableLiveData<Int> {
        return toneShiftLevel
    }

    fun getAssistantEnabled(): MutableLiveData<Boolean> {
        return assistantEnabled
    }

    override fun onCleared() {
        device.removeListener(deviceListener)
        super.onCleared();
    }

}
