/*
 * Contract between the Wi-Fi setup screens and whatever drives them. It covers UI actions such as
 * opening Wi-Fi settings or showing the quit dialog, the device being set up, and the live state
 * of each setup step. Setup Wi-Fi state is exposed read-only and changed only through
 * setSetupWifiState.
 */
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
    fun hideKeyboard()
    fun openWifiSettings()
    fun showQuitDialog()
    fun onOtaUpToDate()
    fun onReset()
    fun openPortalHelp()
    fun onInterrupt(isInterrupt:Boolean)

    /**
     * Non-null, so an implementation must have a device ready before this is read.
     */
    val currentDevice: CombinedDevice
    val setupWifiState: LiveData<SetupWifiUIState>
    fun setSetupWifiState(state: SetupWifiUIState)
    /**
     * These are MutableLiveData, so any holder of the controller can post to them.
     */
    val wifiConnectedState: MutableLiveData<Boolean>
    val authState: MutableLiveData<AuthUIState>
    /**
     * The mediator type lets an implementation derive the first OTA state from other LiveData
     * sources.
     */
    val firstOtaState: MediatorLiveData<FirstOTAUIState>
    val selfTuningState: MutableLiveData<SelfTuningUIState>
    val otaCheckingState: MutableLiveData<Boolean>
    val foundNewProductState: MutableLiveData<FoundNewProductUIState>

    /**
     * Lets callers observe any of these LiveData without holding a lifecycle owner themselves;
     * which owner is used is left to the implementation.
     */
    fun <T> observeWithLifecycle(target: LiveData<T>, observer: Observer<T>)
}
