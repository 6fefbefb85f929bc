/*
 * Holds a device and a LiveData flag showing whether its Bluetooth device reports LE Audio.
 */
package com.quavorio.product.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavorio.discover.bean.CalvoLinDevice

class DeviceViewModel : ViewModel() {
    /**
     * Must be set before refreshEnabledState runs, or lateinit throws.
     */
    lateinit var device: CalvoLinDevice
    val enabledState = MutableLiveData(false)

    fun refreshEnabledState(){
        // A null btDevice counts as false.
        enabledState.value = device.btDevice?.hasLeAudio == true
    }
}
