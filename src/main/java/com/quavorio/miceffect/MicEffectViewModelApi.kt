/*
 * Contract for the mic effect view model: a device is set, start is called, then level setters
 * push changes while the uiState and deviceList LiveData carry results.
 */
package com.quavorio.miceffect

import androidx.lifecycle.MutableLiveData
import com.quavorio.MicEffectAdapter

interface MicEffectViewModelApi {
    val uiState: MutableLiveData<MicEffectUiState>

    fun setDevice(device: Any)

    fun start()

    fun setVolume(level: Int)

    fun setBassLevel(level: Int)

    fun setTrebleLevel(level: Int)

    fun setEchoLevel(level: Int)

    val deviceList: MutableLiveData<List<MicEffectAdapter.MicInfo>>

}
