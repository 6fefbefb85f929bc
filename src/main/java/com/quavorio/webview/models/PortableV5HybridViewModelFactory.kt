/*
 * Creates a PortableV5HybridViewModel from a PortableV5Device and a WeakReference to the hosting
 * DeviceControlHybridActivity.
 */
package com.quavorio.webview.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.webview.DeviceControlHybridActivity
import java.lang.ref.WeakReference

class PortableV5HybridViewModelFactory(private val device: PortableV5Device, private val weakActivity: WeakReference<DeviceControlHybridActivity>): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The same WeakReference is passed on, so the view model holds the activity only weakly,
        // and get() returns null once the activity has been collected.
        return PortableV5HybridViewModel(device, weakActivity) as T
    }
}
