/*
 * Builds a FlexRenderingViewModel around the CombinedDevice given at construction, whatever
 * ViewModel class the provider requests.
 */
package com.quavorio.webview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

/**
 * Factory 用于传递 CombinedDevice 到 ViewModel
 */
class DeviceViewModelFactory2(
    private val device: CombinedDevice
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The modelClass argument is not consulted, so each call creates a new
        // FlexRenderingViewModel for the same device.
        return FlexRenderingViewModel(device) as T
    }
}
