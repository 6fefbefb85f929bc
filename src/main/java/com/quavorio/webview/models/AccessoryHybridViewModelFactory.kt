/*
 * Supplies ViewModelProvider with an AccessoryHybridViewModel built around the BtV4Device given to
 * this factory.
 */
package com.quavorio.webview.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import devices.BtV4Device

class AccessoryHybridViewModelFactory(private val device: BtV4Device): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested modelClass is not checked, so every request gets this type.
        return AccessoryHybridViewModel(device) as T
    }
}
