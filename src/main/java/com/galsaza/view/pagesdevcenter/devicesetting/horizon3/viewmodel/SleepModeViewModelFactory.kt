/*
 * Builds a SleepModeViewModel bound to the given device and returns it for whatever class is
 * requested, through an unchecked cast.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CalvoLinDevice

class SleepModeViewModelFactory(private val device: CalvoLinDevice) : ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        return SleepModeViewModel(device) as T
    }
}
