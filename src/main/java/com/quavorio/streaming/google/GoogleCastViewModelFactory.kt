/*
 * Builds GoogleCastViewModel bound to one CombinedDevice, which the default factory cannot pass
 * in.
 */
package com.quavorio.streaming.google

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quavorio.discover.bean.CombinedDevice

/**
 * Factory for creating GoogleCastViewModel
 */
class GoogleCastViewModelFactory(private val device: CombinedDevice) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; this always returns a GoogleCastViewModel.
        return GoogleCastViewModel(device) as T
    }
}
