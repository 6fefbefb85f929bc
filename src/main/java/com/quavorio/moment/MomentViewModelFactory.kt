/*
 * Supplies a MomentViewModel to the ViewModelProvider, passing it the device given to this
 * factory.
 */
package com.quavorio.moment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

internal class MomentViewModelFactory(
    private val device: CombinedDevice,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is not checked, so every request returns a MomentViewModel cast to
        // T.
        @Suppress("UNCHECKED_CAST")
        return MomentViewModel(device) as T
    }
}
