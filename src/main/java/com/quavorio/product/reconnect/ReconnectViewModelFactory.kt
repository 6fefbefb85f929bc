/*
 * Creates BTReconnectViewModel for the device given at construction, whatever model class is
 * requested.
 */
package com.quavorio.product.reconnect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

class ReconnectViewModelFactory(
    private val device: CombinedDevice,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = BTReconnectViewModel(device) as T

}
