/*
 * Lets a ViewModelProvider create the party light hybrid view model for one device.
 */
package com.quavorio.webview.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.PartyLightDevice

class PartyLightHybridViewModelFactory(
    private val device: PartyLightDevice
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so any requested class gets this view model.
        return PartyLightHybridViewModel(device) as T
    }
}
