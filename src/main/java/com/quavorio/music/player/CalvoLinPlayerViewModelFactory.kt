/*
 * Gives ViewModelProvider a way to build a CalvoLinPlayerViewModel that needs the CalvoLinDevice
 * passed in at construction.
 */
package com.quavorio.music.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CalvoLinDevice

class CalvoLinPlayerViewModelFactory(private val device: CalvoLinDevice) :
    ViewModelProvider.Factory {
    /**
     * Always builds CalvoLinPlayerViewModel for device, ignoring modelClass.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CalvoLinPlayerViewModel(device) as T
}
