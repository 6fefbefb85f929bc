/*
 * Produces a OneDeviceReadyToConnectViewModel for the given CombinedDevice whenever
 * ViewModelProvider asks this factory for a view model.
 */
package com.quavorio.webview.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

class OneDeviceReadyToConnectViewModelFactory(private val device: CombinedDevice) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OneDeviceReadyToConnectViewModel(device) as T
    }
}
