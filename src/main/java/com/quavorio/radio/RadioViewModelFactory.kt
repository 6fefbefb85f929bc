/*
 * A ViewModelProvider factory that ignores the requested class and always builds a RadioViewModel
 * for the given device.
 */
package com.quavorio.radio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CalvoLinDevice

class RadioViewModelFactory(private val device: CalvoLinDevice) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return RadioViewModel(device) as T
    }
}
