/*
 * Builds a PartyBandHybridViewModel for the stored device on every create call; the requested
 * modelClass is not consulted.
 */
package com.quavorio.webview.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.PartyBandDevice

internal class PartyBandViewModelFactory(
    private val device: PartyBandDevice,
): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PartyBandHybridViewModel(device = device) as T
    }
}
