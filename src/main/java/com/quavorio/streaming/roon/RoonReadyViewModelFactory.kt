/*
 * Builds RoonReadyViewModel with a device argument, which a no-argument factory cannot supply.
 */
package com.quavorio.streaming.roon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

class RoonReadyViewModelFactory(
    private val device: CombinedDevice,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class isn't checked; every call returns RoonReadyViewModel cast to T.
        return RoonReadyViewModel(device) as T
    }
}
