/*
 * Supplies a VAAlexaViewModel holding the given device whatever class is requested, so callers
 * must ask only for that type.
 */
package com.quavorio.va

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

class AlexaViewModelFactory(private val device: CombinedDevice) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return VAAlexaViewModel(device) as T
    }
}
