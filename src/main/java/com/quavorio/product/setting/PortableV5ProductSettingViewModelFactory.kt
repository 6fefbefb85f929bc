/*
 * Builds a PortableV5ProductSettingViewModel from the device and the optional port for
 * ViewModelProvider.
 */
package com.quavorio.product.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.BaseDevice

class PortableV5ProductSettingViewModelFactory(private val device: BaseDevice<*, *, *, *, *, *>,
                                               private val port: String?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so the unchecked cast holds only when callers request this type.
        return PortableV5ProductSettingViewModel(device, port) as T
    }
}
