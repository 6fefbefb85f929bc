package com.quavorio.oobe.wifi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.MediatorLiveData
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.oobe.AuthUIState
import com.quavorio.oobe.FoundNewProductUIState
import com.quavorio.oobe.wifi.flow.FirstOTAUIState
import com.quavorio.oobe.wifi.flow.SelfTuningUIState
import com.quavorio.oobe.wifi.flow.SetupWifiUIState

interface WiFiOOBEController {
    fun onStart2()
    fun onStop2()
    fun onPause2()
    fun onResume2()
    fun onReset()
    fun onRetry2()
    fun onInterrupt(isInterrupt:Boolean)

    val currentDevice: CombinedDevice
    fun getSetupWifiState(): LiveData<SetupWifiUIState>
    fun setSetupWifiState(state: SetupWifiUIState)
    /**
     * These return MutableLiveData, so any holder of the controller can post to them.
     */
    fun getWifiConnectedState(): MutableLiveData<Boolean>
    fun getAuthState(): MutableLiveData<AuthUIState>
    fun getFirstOtaState(): MediatorLiveData<FirstOTAUIState>
    fun getSelfTuningState(): MutableLiveData<SelfTuningUIState>
    fun getOtaCheckingState(): MutableLiveData<Boolean>
    fun getFoundNewProductState(): MutableLiveData<FoundNewProductUIState>

    fun <T> observeOnce(target: LiveData<T>, observer: Observer<T>)
}
