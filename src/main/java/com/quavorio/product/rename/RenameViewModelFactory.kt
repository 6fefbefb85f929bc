/*
 * Builds RenameDeviceViewModel for the device given at construction and returns it as the
 * requested type, whatever class is asked for.
 */
package com.quavorio.product.rename

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.BaseDevice

class RenameViewModelFactory(
    private val device: BaseDevice<*, *, *, *, *, *>,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RenameDeviceViewModel(
            device = device,
        ) as T
    }

}
