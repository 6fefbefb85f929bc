/*
 * Holds device scan results for the debug screen and listens to the scan manager only while its
 * lifecycle owner is resumed. Found devices are published through LiveData on the main dispatcher.
 * The separate observable list is never filled by the scan; it holds whatever the screen adds.
 */
package com.quavorio.debug

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import kotlinx.coroutines.launch

class DebugActivityViewModel : ViewModel(), DefaultLifecycleObserver {

    val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()
    /**
     * Not filled by scanning; the activity adds and removes party lights here on long press.
     */
    val devices = ObservableArrayList<BaseDevice<*,*,*,*,*,*>>()

    private val hmDeviceObserver = object : DiscoverListener {
        override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {}

        override fun onDeviceUpdated(device: BaseDevice<*, *, *, *, *, *>) {}

        override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            // setValue must run on the main thread and the callback may arrive on another one;
            // tying the launch to viewModelScope ends it when the view model is cleared.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                devicesLiveData.setValue(devices)
            }
        }

        override fun onError(errorCode: Int) {}
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
        // Paired with the add in onResume, so no scan results arrive while the screen is paused.
        DeviceScanManager.removeObserver(hmDeviceObserver)
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        DeviceScanManager.addObserver(hmDeviceObserver)
    }
}
