/*
 * Creates a WiFiStreamingViewModel for the given device, so ViewModelProvider can build a
 * ViewModel that needs a constructor argument.
 */
package com.quavorio.streaming

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

class WiFiStreamingViewModelFactory(private val device: CombinedDevice) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return WiFiStreamingViewModel(device) as T
    }
}
